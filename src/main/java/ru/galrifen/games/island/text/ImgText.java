package ru.galrifen.games.island.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * A line of image digits read from folder + "0.png" … "9.png", written left to right, one symbol
 * every symbolWidth pixels. Text past the symbol count is cut, and a character that is not a digit
 * leaves its place empty.
 */
public class ImgText extends Entity {
	private static final int DIGIT_CELL = 24;
	
	private final Sprite[][] digits;
	private String text = "";
	
	public ImgText(BaseGameActivity activity, String folder, int symbols, float pX, float pY, int symbolWidth) {
		super(pX, pY);
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegion[] regions = new TextureRegion[10];
		for (int d = 0; d < regions.length; d++) {
			regions[d] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, folder + d + ".png", d * DIGIT_CELL, 0);
		}
		activity.getEngine().getTextureManager().loadTexture(atlas);
		
		digits = new Sprite[symbols][regions.length];
		for (int i = 0; i < symbols; i++) {
			for (int d = 0; d < regions.length; d++) {
				digits[i][d] = new Sprite(i * symbolWidth, 0, regions[d]);
				digits[i][d].setVisible(false);
				attachChild(digits[i][d]);
			}
		}
	}
	
	public void writeText(String text) {
		this.text = (text.length() > digits.length) ? text.substring(0, digits.length) : text;
		for (int i = 0; i < digits.length; i++) {
			int digit = (i < this.text.length()) ? Character.digit(this.text.charAt(i), 10) : -1;
			for (int d = 0; d < digits[i].length; d++) {
				digits[i][d].setVisible(d == digit);
			}
		}
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Clears the text.
	 */
	@Override
	public void reset() {
		writeText("");
	}
	
	public void movePosition(float pX, float pY) {
		setPosition(pX, pY);
	}
}
