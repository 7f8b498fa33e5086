/*
 * Runs a five-column bonus round drawn as one AndEngine entity. The constructor loads every image
 * into one texture atlas, builds the sprites and attaches them in drawing order. resetBonus starts
 * a round: it makes the column sprites touchable again, hides the island pictures and refills the
 * prize matrix. Touching a visible column while unlocked locks the round, records the column and
 * sets the Shark scene to TAKE. Callers then reveal that column's prize, play a prize animation
 * there and advance the step, which picks the island picture shown.
 */
package ru.galrifen.games.island;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.text.ImgText;

public class Bonus1 extends Entity {

	public static final float COL_POS_Y = 331.0F;
	public static final float ISLAND_POS_X = 144.0F;
	public static final float ISLAND_POS_Y = 247.0F;
	public static final int MAN_RAFT_SHIFT_X = 12;
	public static final int MAN_SIT_SHIFT_X = 48;
	public static final int MAN_W = 96;
	public static final float RING_POS_X = 445.0F;
	public static final float RING_POS_Y = 227.0F;
	public static final float WAVE_POS_Y = 391.0F;
	/**
	 * Left edges of the five columns, 96 apart so each column is exactly MAN_W wide; index i
	 * serves column i's wave, column sprite, prize text and prize animation.
	 */
	public static final float[] COL_POS_X = {0.0F, 96.0F, 192.0F, 288.0F, 384.0F};
	public static final float[] MAN_POS_X = {0.0F, 72.0F, 144.0F, 216.0F, 288.0F};

	private final BitmapTextureAtlas bonusTextureAtlas;
	
	private final AnimatedSprite [] shark = new AnimatedSprite[5];
	private final AnimatedSprite [] prize = new AnimatedSprite[3];
	private final AnimatedSprite [] wave = new AnimatedSprite[5];
	private final Sprite [] island = new Sprite[4];
	/**
	 * Eight regions: slots 0 to 4 hold the per-column flip strips and slots 5 to 7 the shark,
	 * dolphin and sharkb strips used by the prize animations.
	 */
	private final TiledTextureRegion [] sharkTiledTexture = new TiledTextureRegion[8];
	private final TiledTextureRegion waveTiledTexture;
	private final BaseGameActivity activity;
	
	private final Sprite ring;
	
	private final ImgText[] tPrize = new ImgText[5];
	
	/**
	 * Prize value per column; it holds all 1s until resetMatrix fills it, and a 0 marks a column
	 * with no prize.
	 */
	private int [] matrix = {1,1,1,1,1};
	private static final int VOL_SIZE_MAX = 50;
	/**
	 * Upper bound on how many columns resetMatrix sets to zero in one round.
	 */
	private int fails = 3;
	
	private int step = 0;
	public int getCurrentStep() {
		return step;
	}

	public void setCurrentStep(int step) {
		this.step = step;
	}

	private int currentColumn = 0;
	public int getCurrentColumn() {
		return currentColumn;
	}
	
	public void setCurrentColumn(int col) {
		this.currentColumn = col;
	}
	
	/**
	 * Reads the matrix at the last touched column, so it returns 0 for an empty column.
	 */
	public int getPrizeValue() {
		return matrix[getCurrentColumn()];
	}
	
	/**
	 * Set by the column touch handler so only one column is taken per round; later touches are
	 * ignored until unLock is called.
	 */
	private boolean isLock = false;
	public void Lock() {
		isLock = true;
	}

	public void unLock() {
		isLock = false;
	}
	
	public boolean isLocked() {
		return isLock;
	}
	
	public void incrementStep() {
		// Shows only the island picture for the current step, then advances the step. For example,
		// step 1 makes island[1] visible and hides the rest, then step becomes 2. From step 4 on,
		// the pictures stay as they are while step keeps growing.
		if (step < island.length) {
			for (int i=0; i< island.length; i++) {
				if (i == step) {
					island[i].setVisible(true);
				} else {
					island[i].setVisible(false);
				}
			}
		}
		// The ring is hidden on each step unless the activity's fail protection is on at that
		// moment.
		if (!((IslandActivity)activity).isFailProtect) {
			ring.setVisible(false);
		}
		step++;
	}
	
	public Bonus1(final BaseGameActivity activity) {
		this.activity = activity;
		
		// One 1024x2048 atlas holds every bonus image at its own offset, and it is handed to the
		// texture manager only after all regions are created.
		bonusTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// load flip & shark/dolphin images
		for (int i=0; i<shark.length; i++) {
			// Flip strips sit side by side along the top, column i at x = i * 96, each a single
			// column of 12 frames.
			sharkTiledTexture[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/flip"+i+".png", i * MAN_W, 0, 1, 12);
		}
		// add shark and dolphin animated textures
		sharkTiledTexture[sharkTiledTexture.length - 3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/shark.png", 0, 576, 1, 13);
		// The three prize strips follow at y 576, spaced MAN_W apart, and fill the last three
		// slots of the region array.
		sharkTiledTexture[sharkTiledTexture.length - 2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/dolphin.png", MAN_W, 576, 1, 12);
		sharkTiledTexture[sharkTiledTexture.length - 1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/sharkb.png", MAN_W * 2, 576, 1, 13);
		//  add waves animated texture
		waveTiledTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/waves.png", MAN_W * 6, 0, 1, 6);
		
		// add island 
		for (int i=0; i<island.length; i++) {
			// Island pictures stack at x 288, starting at y 577, each 72 pixels below the previous
			// one.
			island[i] = new Sprite(ISLAND_POS_X, ISLAND_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(bonusTextureAtlas, activity, "data/bonus1/anim/island"+i+".png", MAN_W * 3, 72 * i + 577));
			island[i].setVisible(false); // this is measure for clear all after status(step) changing 
			attachChild(island[i]);
		}
		// append ring
		ring = new Sprite(RING_POS_X, RING_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(bonusTextureAtlas, activity, "data/bonus1/ring.png", 0, 1981));
		ring.setVisible(false);
		attachChild(ring);
		
		this.activity.getEngine().getTextureManager().loadTexture(bonusTextureAtlas);
		
		// Children draw in attach order, so the waves cover the islands and ring, and the column
		// sprites, prize animations and prize text each draw over what came before.
		for (int i=0; i<wave.length; i++) {
			wave[i] = new AnimatedSprite(COL_POS_X[i], WAVE_POS_Y, waveTiledTexture );
			attachChild(wave[i]);
		}
		for (int i=0; i<prize.length; i++) {
			// Prize i takes region 8 - (3 - i), so prize 0 is shark, 1 dolphin and 2 sharkb; all
			// start hidden and are moved into a column when animated.
			prize[i] = new AnimatedSprite(COL_POS_X[0], COL_POS_Y, sharkTiledTexture[sharkTiledTexture.length - (prize.length - i) ]);
			prize[i].setVisible(false);
		}	
		//  place flip & shark/dolphin images
		for (int i=0; i<shark.length; i++) {
			shark[i] = createShark(i);
			shark[i].setVisible(true);
			// Prize text starts 48 pixels into its column, e.g. column 2 at x 240.
			tPrize[i] = new ImgText(activity, "data/fonts/bonus/", 2, MAN_SIT_SHIFT_X + COL_POS_X[i], COL_POS_Y, 11);
			attachChild(shark[i]);
		}	
		// need for animate prizes above transparent shark 
		for (int i=0; i<prize.length; i++) {
			attachChild(prize[i]);
		}
		// and show prize beside images
		for (int i=0; i<shark.length; i++) {
			attachChild(tPrize[i]);
		}
		
	}
		
	private AnimatedSprite createShark(final int col) {
		
		return new AnimatedSprite(COL_POS_X[col], COL_POS_Y, sharkTiledTexture[col] ) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Acts only on a press of a visible, unlocked column; the event is
						// consumed in every case by returning true.
						if (!Bonus1.this.isLocked() && isVisible() && pSceneTouchEvent.isActionDown()) {
							Bonus1.this.Lock();
							Bonus1.this.setCurrentColumn(col);
							SceneManager.getInstance().getScene(GameType.Shark).setStatus(GameStatus.TAKE);
							// Unregistering keeps this column from being taken again; resetBonus
							// registers all five back.
							SceneManager.getInstance().getScene(GameType.Shark).unregisterTouchArea(this);
						}
						return true;
					}
				};
		}
		
		/*
		 * This method hides shark
		 *
		 */
		public void hideShark(final int col) {
			shark[col].setVisible(false);
			shark[col].stopAnimation();
		}
		/**
		 * Hides the column chosen by the last touch.
		 */
		public void hideShark() {
			hideShark(currentColumn);
		}
		
		/*
		 * This method shows the shark in the given column and starts its looped animation
		 */
		public void animateShark(final int col) {
			shark[col].setVisible(true);
			shark[col].animate(150,true);
		}
	
		/*
		 * This method animate prizes in the current column.
		 * @param index index of the prize animation
		 */
		public void animatePrize(final int index) {
			// The column sprite is hidden first so the prize animation takes its place in the same
			// spot.
			hideShark();
			animatePrize(index, currentColumn);
		}
	
		public void animatePrize(final int index, final int col) {
			// A prize whose animation is still running is left alone, so repeated calls do not
			// restart it; otherwise it plays through once at 100 ms per frame without looping.
			if (!prize[index].isAnimationRunning()) {
				prize[index].setPosition(COL_POS_X[col], COL_POS_Y);
				prize[index].setVisible(true);
				prize[index].animate(100, false);
			}
		}
	
		public void stopAnimatePrize(final int index) {
			if (prize[index].isAnimationRunning()) {
				prize[index].stopAnimation();
			}
			// Hidden even when the animation has already finished, so its last frame does not stay
			// on screen.
			prize[index].setVisible(false);
		}
	
		public void stopAnimatePrize() {
			for (int i=0; i<prize.length; i++) stopAnimatePrize(i);
		}
		
		/*
		 * This method is followed for animate & show waves.
		 *
		 */ 
		public void animateWave() {
			for (int i=0; i<wave.length; i++) {
				// Only idle waves are started, so calling this again does not restart a running
				// loop.
				if (!wave[i].isAnimationRunning()) {
					wave[i].animate(200,true);
				};
				wave[i].setVisible(true);
			}
		}
		
		/*
		 * This method is followed for stop & hide waves animation
		 *
		 */ 
		public void stopAnimateWave() {
			for (int i=0; i<wave.length; i++) {
				if (wave[i].isAnimationRunning()) {
					wave[i].stopAnimation();
				}
				wave[i].setVisible(false);
			}
		}
	
	public void attachTo(final Scene scene) {
		scene.attachChild(this);
	}

	/** fill prize matrix with distinct random values and zero some of them **/
	public void resetMatrix() {
		// init matrix
		Random rnd = new Random();
		List<Integer> pickedIndex = new ArrayList<Integer>();
		String log = "";
		int [] vols = new int[shark.length];
		for (int i=0; i < vols.length; i++) {
			// loop until we get unused random value
			int j;
			// Redraws a value from 1 to 50 until it is unused, so the five values are distinct;
			// the loop ends because only five of the fifty values are ever taken.
			for (j = rnd.nextInt(VOL_SIZE_MAX) + 1; pickedIndex.contains(j); j = rnd.nextInt(VOL_SIZE_MAX) + 1) {
				// just wait
			}
			pickedIndex.add(j);
			vols[i] = j;
		}
		
		for (int i=0; i< matrix.length; i++) {
			matrix[i] = vols[i];
		}
		
		// set fails range within 0..fails
		int failCnt = rnd.nextInt(fails + 1);
		int index;
		// pickedIndex now tracks zeroed columns, so 0 to 3 distinct columns become 0. For example,
		// failCnt 2 may turn {12,40,7,33,5} into {12,0,7,33,0}.
		pickedIndex.clear();
		for (int i = failCnt; i > 0; i--) {
			// loop until we get unused random value
			for (index = rnd.nextInt(matrix.length); pickedIndex.contains(index); index = rnd.nextInt(matrix.length)) {
				// just wait
			}
			pickedIndex.add(index);
			matrix[ index ] = 0;
		}		
		
		// Builds a comma-separated list with no trailing comma for the debug log.
		for (int i=0;i<matrix.length;i++) log += i == matrix.length - 1 ? "" + matrix[i] : matrix[i] + ",";
		
		Log.d("BONUS1", "init matrix {" + log + "}");
	}

	public void resetBonus() {
		setCurrentStep(0);
		setCurrentColumn(0);
		// The ring shows at the start of a round only when fail protection is on.
		if (((IslandActivity)activity).isFailProtect) {
			ring.setVisible(true);
		}
		
		for (int j=0; j< shark.length; j++) {
			tPrize[j].reset();
			animateShark(j);
			// Makes every column touchable again after the previous round unregistered the one
			// that was taken.
			SceneManager.getInstance().getScene(GameType.Shark).registerTouchArea(shark[j]);
		}
		// this is measure for clear all after status(step) changing
		for (int i=0; i<island.length; i++) {
				island[i].setVisible(false);
		}
		
		// New values are drawn on each reset, so the previous round's prizes are discarded.
		resetMatrix();
	}
	
	/**
	 * This method shows the prize value of the current column
	 */
	public void showPrize() {
		// A column with value 0 leaves its text blank.
		if (matrix[currentColumn] > 0) tPrize[currentColumn].writeText("" + matrix[currentColumn]);
	}

	public void hidePrize() {
		hidePrize(currentColumn);
	}
	
	public void hidePrize(final int col) {
		tPrize[col].reset();
	}

	public void hidePrizeAll() {
		for (int i=0; i < tPrize.length; i++) tPrize[i].reset();
	}
}
