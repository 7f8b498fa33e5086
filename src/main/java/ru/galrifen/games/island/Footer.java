/*
 * Drives the footer message area. Five message sprites share one screen position at x 348, y 499,
 * and the show and write methods choose which one is visible while three image texts show the
 * line, prize and double-to figures. The constructor cuts all images from one atlas the caller
 * supplies and hides every sprite, so nothing shows until a method is called after attachTo has
 * added them to a scene. The play message is a two-frame animation that animatePlay starts and
 * stopAnimatePlay stops and hides. showDouble, showBonus and writeDoubleTo stop it first.
 */
package ru.galrifen.games.island;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.text.ImgText;

public class Footer {
	
	public static final float FOOTER_POS_X = 348f;
	public static final float FOOTER_POS_Y = 499f;
	
	public static final float DOUBLE_POS_X = FOOTER_POS_X;
	public static final float DOUBLE_POS_Y = FOOTER_POS_Y;

	/**
	 * The double-to text sits 33 right of and 16 below the footer origin, at x 381, y 515.
	 */
	public static final float TXT_DOUBLE_POS_X = FOOTER_POS_X + 33f;
	public static final float TXT_DOUBLE_POS_Y = FOOTER_POS_Y + 16f;
	
	/**
	 * The prize sits at x 414, y 502, with the line number below it at y 518, both to the right of
	 * the label.
	 */
	public static final float TXT_PRIZE_POS_X = FOOTER_POS_X + 66f;
	public static final float TXT_PRIZE_POS_Y = FOOTER_POS_Y + 3f;
	
	public static final float TXT_LINE_POS_X = FOOTER_POS_X + 66f;
	public static final float TXT_LINE_POS_Y = FOOTER_POS_Y + 19f;
	
	public static final int FOOTER_MSG_SIZE_X = 108;
	public static final int FOOTER_MSG_SIZE_Y = 36;

	private final Sprite doubleToSprite;
	private final Sprite lineprizeSprite;
	private final Sprite doubleSprite;
	private final Sprite bonusSprite;
	private final AnimatedSprite playSprite;
	
	private ImgText mLine;
	private ImgText mPrize;
	private ImgText mDoubleTo;
	
	private boolean animationRun = false;
	
	private final BaseGameActivity activity;

	public Footer(BaseGameActivity activity, BitmapTextureAtlas footerTextureAtlas) {
				
		this.activity = activity;
				
		// Messages are stacked down the atlas in 36-pixel bands: doubleto at 0, lineprize at 36,
		// double at 72, bonus at 108, and the two-frame play strip at 144.
		doubleToSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/doubleto.png", 0, 0));
		lineprizeSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/lineprize.png", 0, FOOTER_MSG_SIZE_Y));
		doubleSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/double.png", 0, FOOTER_MSG_SIZE_Y*2));
		bonusSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/bonus.png", 0, FOOTER_MSG_SIZE_Y*3));
		playSprite = new AnimatedSprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(footerTextureAtlas, activity, "data/msg/play.png", 0, FOOTER_MSG_SIZE_Y*4,2,1));
							
		mLine = new ImgText(activity, "data/fonts/bet/", 1, TXT_LINE_POS_X, TXT_LINE_POS_Y, 10);
		mPrize = new ImgText(activity, "data/fonts/bet/", 6, TXT_PRIZE_POS_X, TXT_PRIZE_POS_Y, 10);
		mDoubleTo = new ImgText(activity, "data/fonts/bet/", 6, TXT_DOUBLE_POS_X, TXT_DOUBLE_POS_Y, 10);
		
		playSprite.setVisible(false);
		bonusSprite.setVisible(false);
		lineprizeSprite.setVisible(false);
		doubleSprite.setVisible(false);
		doubleToSprite.setVisible(false);
	}
	
	public void attachTo(Scene scene) {
		// Children draw in attach order, so later ones such as the play sprite appear above
		// earlier ones at the shared position.
		scene.attachChild(lineprizeSprite);
		scene.attachChild(mLine);
		scene.attachChild(mPrize);
		scene.attachChild(doubleToSprite);
		scene.attachChild(mDoubleTo);
		scene.attachChild(doubleSprite);
		scene.attachChild(bonusSprite);
		scene.attachChild(playSprite);
	}
	
	public void showDoubleTo() {
		doubleSprite.setVisible(false);
		doubleToSprite.setVisible(true);
	}
	
	public void showDouble() {
		stopAnimatePlay();
		bonusSprite.setVisible(false);
		doubleSprite.setVisible(true);
	}
	
	public void animatePlay() {
		bonusSprite.setVisible(false);
		doubleSprite.setVisible(false);
		// The guard keeps a repeated call from restarting the loop. Frames change every 150 ms and
		// loop.
		if (!playSprite.isAnimationRunning()) {
			playSprite.setVisible(true);
			playSprite.animate(150, true);
		}
	}
	
	public void stopAnimatePlay() {
		if (playSprite.isAnimationRunning()) {
			playSprite.stopAnimation();
		}
		playSprite.setVisible(false);
	}
	
	public void showPlay() {
		// Shows the first frame as a still image, without starting the animation.
		playSprite.setCurrentTileIndex(0);
		playSprite.setVisible(true);
	}
	
	public void showBonus() {
		stopAnimatePlay();
		bonusSprite.setVisible(true);
	}

	public void writeLinePrize(String line, String prize) {
		// The play sprite is left as it is.
		bonusSprite.setVisible(false);
		doubleSprite.setVisible(false);
		doubleToSprite.setVisible(false);
		lineprizeSprite.setVisible(true);
		mLine.writeText(line);
		mPrize.writeText(prize);
	}
	
	public void writeDoubleTo(String double_to) {
		stopAnimatePlay();
		bonusSprite.setVisible(false);
		doubleSprite.setVisible(false);
		doubleToSprite.setVisible(true);
		mDoubleTo.writeText(double_to);
	}
}
