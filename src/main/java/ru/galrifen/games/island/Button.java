/*
 * Turns touches on a rectangle into game actions on the shared IslandActivity. A press shows the
 * pressed image, and a release shows the normal image and runs the action picked by the button's
 * type. The three child sprites sit at the rectangle's origin, and show() keeps exactly one of
 * them visible. Actions change the activity's public bet, line and credit fields, redraw its
 * header text, play sounds and switch scenes through the SceneManager singleton.
 */
package ru.galrifen.games.island;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.Buttons.BTNType;

/**
 * A game button: its touch area is sizeX x sizeY, and it shows its normal, pressed or inactive
 * image. Releasing an active button does its job; an inactive one swallows touches.
 */
public class Button extends Rectangle {
	/**
	 * These are the bet-per-line steps. The Bet button walks through them in order and wraps from
	 * 50 back to 1.
	 */
	public static final int[] BETS = {1, 2, 5, 10, 20, 50};
	
	public final BTNType mButtonType;
	private final IslandActivity activity;
	private final Sprite normal, pressed, inactive;
	private boolean active = true;
	
	public Button(BTNType type, int index, float pX, float pY, float sizeX, float sizeY, TextureRegion normalTexture,
			TextureRegion pressedTexture, TextureRegion inactiveTexture, BaseGameActivity context) {
		super(pX, pY, sizeX, sizeY);
		this.mButtonType = type;
		// The cast requires the game activity, and any other BaseGameActivity fails here with a
		// ClassCastException.
		this.activity = (IslandActivity) context;
		normal = new Sprite(0, 0, normalTexture);
		pressed = new Sprite(0, 0, pressedTexture);
		inactive = new Sprite(0, 0, inactiveTexture);
		attachChild(normal);
		attachChild(pressed);
		attachChild(inactive);
		// Every button starts active, with only the normal image visible.
		setActive();
	}
	
	private void show(Sprite state) {
		normal.setVisible(state == normal);
		pressed.setVisible(state == pressed);
		inactive.setVisible(state == inactive);
	}
	
	public void setActive() {
		active = true;
		show(normal);
	}
	
	public void setInactive() {
		active = false;
		show(inactive);
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void attachTo(Scene scene) {
		scene.attachChild(this);
	}
	
	public void registerTouch(Scene scene) {
		scene.registerTouchArea(this);
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (active) {
			if (pSceneTouchEvent.isActionDown()) {
				show(pressed);
			} else if (pSceneTouchEvent.isActionUp()) {
				show(normal);
				press();
			}
		}
		// The touch is reported as handled even when the button is inactive.
		return true;
	}
	
	private void press() {
		SceneManager manager = SceneManager.getInstance();
		switch (mButtonType) {
			case Start:
				// When a win is pending, Start collects it instead of spinning.
				if (activity.mWin > 0) {
					// Take the win: Main credits it in steps.
					activity.getButtons().Deactivate();
					manager.setSceneStatus(GameType.Main, GameStatus.RETURN_DOUBLE);
				} else {
					spin();
				}
				break;
			case Double:
				// Double opens the Cards scene only when there is a win. With no win, the release
				// does nothing.
				if (activity.mWin > 0) {
					activity.getButtons().Deactivate();
					manager.setScene(GameType.Cards);
				}
				break;
			case Bet:
				// A bet that is not in BETS leaves next at 0, which resets the bet to 1. For
				// example, 10 is at index 3, so next is 4 and the bet becomes 20, while 50 wraps
				// to index 0.
				int next = 0;
				for (int i = 0; i < BETS.length; i++) {
					if (BETS[i] == activity.mBetPerLine) {
						next = (i + 1) % BETS.length;
					}
				}
				activity.mBetPerLine = BETS[next];
				activity.getText().writeBetPerLine("" + activity.mBetPerLine);
				updateTotalBet();
				break;
			case Lines:
				// x % LINE_COUNT + 1 raises the line count by one and wraps from LINE_COUNT back
				// to 1, because LINE_COUNT % LINE_COUNT is 0.
				activity.mLinePlay = activity.mLinePlay % Lines.LINE_COUNT + 1;
				activity.getLines().selectLines(activity.mLinePlay);
				activity.getText().writeLinePlay();
				updateTotalBet();
				break;
			case Cancel:
				manager.setSceneStatus(GameType.Cards, GameStatus.EXIT);
				break;
		}
	}
	
	private void updateTotalBet() {
		// The total stake is the bet per line times the lines played. For example, 5 per line on 3
		// lines gives 15.
		activity.mTotalBet = activity.mBetPerLine * activity.mLinePlay;
		activity.getText().writeTotalBet();
		activity.getSManager().play(Sounds.BETPRESS);
	}
	
	private void spin() {
		// No spin happens unless the reels are READY and the credit covers the whole stake.
		// Otherwise the press does nothing.
		if (activity.getReels().status != ReelsStatus.READY || activity.mCredit < activity.mTotalBet) {
			return;
		}
		// The stake is taken before the reels start, so the credit written next already excludes
		// it.
		activity.mCredit -= activity.mTotalBet;
		activity.getText().writeCredit();
		activity.getText().writeLinePlay();
		activity.getLines().clearLines();
		activity.getLines().hideSelected();
		// Buttons are disabled before the reels run, so no second press starts another spin.
		activity.getButtons().Deactivate();
		activity.getSManager().play(Sounds.START);
		activity.getReels().spin();
	}
}
