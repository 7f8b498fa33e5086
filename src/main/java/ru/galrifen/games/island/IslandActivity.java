/*
 * Sets up a 480x800 portrait engine and loads the stored credit and level. It then builds every
 * scene with its background and parts, loads the shared texture atlases, starts each scene's timer
 * and shows Main. The live game state (credit, total bet, win, bet per line and lines played) sits
 * in public fields that buttons and other parts read and change directly, and the parts are handed
 * out through getters. onLoadResources runs before onLoadScene in AndEngine, which matters because
 * the header text written there reads the credit and level loaded first.
 */
package ru.galrifen.games.island;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.Buttons.BTNType;

/**
 * The game: builds the scenes, their parts and timers, and keeps the player's credit and bets.
 * Back opens the menu (HomeScreen), Menu opens the in-game help.
 */
public class IslandActivity extends BaseGameActivity {
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	
	public int mCredit;
	public int mTotalBet;
	public int mWin = 0;
	public int mBetPerLine = 1;
	/**
	 * The game starts with every line played.
	 */
	public int mLinePlay = Lines.LINE_COUNT;
	public boolean isFailProtect = false;
	public Deck mDeck;
	public Buttons mButtons;
	
	private Buttons mCardsButtons;
	private Reels mReels;
	private Lines mLines;
	private HeaderText mText;
	private Footer mFooter;
	private Footer mCardFooter;
	private CardsText mCardText;
	private Check mCheck;
	private Help mHelp;
	private SoundManager mSManager;
	
	@Override
	public Engine onLoadEngine() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera));
	}
	
	@Override
	public void onLoadResources() {
		Constant.activity_stack.add(this);
		StorePrefrence prefs = new StorePrefrence(this);
		// A stored level replaces the static default. With none stored, lvlChange keeps whatever
		// value it already holds.
		if (prefs.getUserDetails().get("level") != null) {
			SelectLevelActivity.lvlChange = prefs.getUserDetails().get("level");
		}
		// The credit falls back to StorePrefrence.START_CREDIT (1000) when none is stored.
		mCredit = prefs.getCredit().get("credit");
		// The initial stake is 1 x mLinePlay. It must be set before the header text writes it in
		// onLoadScene.
		mTotalBet = mBetPerLine * mLinePlay;
		mSManager = new SoundManager(this);
	}
	
	private BitmapTextureAtlas newAtlas(int width, int height) {
		return new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
	
	private void addBackground(Scene scene, String name) {
		// Each background gets its own 512x512 atlas, loaded right away. The shared atlases below
		// are loaded together at the end.
		BitmapTextureAtlas atlas = newAtlas(512, 512);
		scene.attachChild(new Sprite(Global.GLOBAL_X, Global.GLOBAL_Y,
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "data/bg/" + name + ".png", 0, 0)));
		getEngine().getTextureManager().loadTexture(atlas);
	}
	
	private Buttons createButtons(BitmapTextureAtlas atlas) {
		Buttons buttons = new Buttons();
		for (int i = 0; i < Buttons.BTN_COUNT; i++) {
			// Button i takes the i-th BTNType, so each of the first BTN_COUNT types needs three
			// images named after it. For example, Start uses data/buttons/start.png,
			// start_pressed.png and start_inactive.png.
			BTNType type = BTNType.values()[i];
			String name = "data/buttons/" + type.name().toLowerCase();
			buttons.addButton(i, type, atlas, this, new String[] {name + ".png", name + "_pressed.png", name + "_inactive.png"});
		}
		return buttons;
	}
	
	@Override
	public Scene onLoadScene() {
		SceneManager manager = SceneManager.getInstance(this);
		// Every scene must exist before any of them is fetched and filled below.
		for (GameType type : GameType.values()) {
			manager.createScene(type);
		}
		Scene main = manager.getScene(GameType.Main);
		Scene cards = manager.getScene(GameType.Cards);
		
		addBackground(main, "main");
		BitmapTextureAtlas reelsAtlas = newAtlas(512, 1024);
		mReels = new Reels(this, reelsAtlas);
		main.attachChild(mReels);
		BitmapTextureAtlas linesAtlas = newAtlas(1024, 1024);
		mLines = new Lines(this, linesAtlas);
		mLines.selectLines(mLinePlay);
		main.attachChild(mLines);
		
		BitmapTextureAtlas fontAtlas = newAtlas(256, 256);
		mText = new HeaderText(this, fontAtlas);
		// Only levels other than "change" and "level0" add the extra white font to the header
		// text.
		if (!SelectLevelActivity.lvlChange.equals("change") && !SelectLevelActivity.lvlChange.equals("level0")) {
			mText.addFont(fontAtlas, 0, HeaderText.FONT_SIZE, Color.WHITE);
		}
		mText.initTextObjects();
		mText.attachTo(main);
		mText.writeCredit();
		mText.writeTotalBet();
		mText.writeBetPerLine("" + mBetPerLine);
		mText.writeLinePlay();
		
		BitmapTextureAtlas footerAtlas = newAtlas(256, 256);
		mFooter = new Footer(this, footerAtlas);
		mFooter.attachTo(main);
		
		BitmapTextureAtlas buttonsAtlas = newAtlas(1024, 256);
		mButtons = createButtons(buttonsAtlas);
		// Both button sets cut their images from the same atlas. The second set is the one
		// getCardsButtons returns.
		mCardsButtons = createButtons(buttonsAtlas);
		
		addBackground(cards, "cards");
		mDeck = new Deck(this);
		mCardText = new CardsText(this);
		mCardText.initTextObjects();
		mCardText.attachTo(cards);
		// The card footer reuses the main footer's atlas.
		mCardFooter = new Footer(this, footerAtlas);
		mCardFooter.attachTo(cards);
		
		addBackground(manager.getScene(GameType.Shark), "shark");
		addBackground(manager.getScene(GameType.Check), "check");
		mCheck = new Check(this);
		
		addBackground(manager.getScene(GameType.Help), "help");
		mHelp = new Help(this);
		manager.getScene(GameType.Help).attachChild(mHelp);
		
		// These atlases are loaded only after every part has placed its regions in them.
		for (BitmapTextureAtlas atlas : new BitmapTextureAtlas[] {reelsAtlas, linesAtlas, fontAtlas, footerAtlas, buttonsAtlas}) {
			getEngine().getTextureManager().loadTexture(atlas);
		}
		// Timers start once all scenes are built. Main is then shown and also returned as the
		// engine's first scene.
		for (GameType type : GameType.values()) {
			manager.initSceneTimer(type);
		}
		manager.setScene(GameType.Main);
		return main;
	}
	
	@Override
	public void onLoadComplete() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts HomeScreen and consumes the key, so this activity is not finished by it.
			startActivity(new Intent(this, HomeScreen.class));
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			SceneManager manager = SceneManager.getInstance();
			// Menu records the current scene so Help can go back to it. Pressing Menu while
			// already in Help only consumes the key.
			if (manager.getCurrentType() != GameType.Help) {
				mHelp.setBackGame(manager.getCurrentType());
				manager.setScene(GameType.Help);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public Reels getReels() {
		return mReels;
	}
	
	public Lines getLines() {
		return mLines;
	}
	
	public HeaderText getText() {
		return mText;
	}
	
	public Footer getFooter() {
		return mFooter;
	}
	
	public Footer getCardFooter() {
		return mCardFooter;
	}
	
	public Buttons getButtons() {
		return mButtons;
	}
	
	public Buttons getCardsButtons() {
		return mCardsButtons;
	}
	
	public Deck getDeck() {
		return mDeck;
	}
	
	public CardsText getCardText() {
		return mCardText;
	}
	
	public Check getCheck() {
		return mCheck;
	}
	
	public Help getHelp() {
		return mHelp;
	}
	
	public SoundManager getSManager() {
		return mSManager;
	}
}
