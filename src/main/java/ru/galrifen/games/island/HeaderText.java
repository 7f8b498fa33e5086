/*
 * Draws the slot header readouts (credit, total bet, bet per line on both edges, lines played and
 * win) as children of one entity that attachTo adds to a scene. Every write method checks
 * SelectLevelActivity.lvlChange. For "change" or "level0" it draws with image-digit ImgText
 * objects. Otherwise it uses ChangeableText in a bold monospace font from the shared FontLibrary.
 * The constructor builds the win and line label sprites, and initTextObjects must run before any
 * write method. Line count and win share one screen spot, so writeLinePlay and writeWin clear each
 * other's value and swap the label sprites.
 */
package ru.galrifen.games.island;

import android.graphics.Typeface;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontLibrary;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.island.text.ImgText;

public class HeaderText extends Entity{
	public static final float CREDIT_POS_X    = 384f;
	public static final float CREDIT_POS_Y    = 199f;
	
	public static final float TOTAL_BET_POS_X = 82f;
	public static final float TOTAL_BET_POS_Y = 199f;
	
	public static final float LINE_PLAY_POS_X = 240f;
	public static final float LINE_PLAY_POS_Y = 199f;
	
	public static final float WIN_POS_X       = 168f;
	public static final float WIN_POS_Y       = 199f;
	
	public static final float WIN_TXT_POS_X   = 240f;
	
	public static final float BONUS_CREDIT_POS_X = 398f;
	public static final float BONUS_CREDIT_POS_Y = 199f;
	
	public static final float BONUS_BET_POS_X    = 51f;
	public static final float BONUS_BET_POS_Y    = 295f;
	
	public static final float BONUS_PRIZE_POS_X  = 38f;
	
	public static final float BONUS_WON_POS_X    = 224f;
	public static final float BONUS_WON_POS_Y    = 199f;
	
	public static final float BPL_TXT_POS_X1   = 2f;
	public static final float BPL_TXT_POS_X2   = 457f;
	
	public static final float BPL_TXT_POS_Y   = 230f;
	
	/**
	 * Five y positions stepping up by 24 px, from 295 down to 199.
	 */
	public static final float[] BONUS_PRIZE_POS_Y = {295f, 271f, 247f, 223f, 199f};
	
	private final BaseGameActivity activity;
	
	/**
	 * Static, so every instance shares one library, and each constructor call replaces it with a
	 * new FontLibrary; fonts must therefore be added after construction.
	 */
	private static FontLibrary mFontLib;
	
	private final Sprite winSprite;
	private final Sprite lineSprite;
	
	/**
	 * Image-digit readouts, created by initTextObjects only when lvlChange is "change" or
	 * "level0"; until then they are null.
	 */
	private ImgText mValue;
	private ImgText mBet1;
	private ImgText mBet2;
	private ImgText mLinePlay;
	private ImgText mWin;

	/**
	 * Font-based readouts for other levels, created only by the text branch of initTextObjects.
	 */
	private ChangeableText mCreditc;
	private ChangeableText mValuec;
	private ChangeableText mTotalBetc;
	private ChangeableText mBet1c;
	private ChangeableText mBet2c;
	private ChangeableText mLinePlayc;
	
	private ImgText mCredit;
	private ImgText mTotalBet;
	
	public static final int FONT_SIZE = 15;
	public static final int FONT_SIZE_SMALL = FONT_SIZE - 2;
	
	public FontLibrary getFontLibrary(){
		return mFontLib;
	}
	
	public void setFontLibrary(FontLibrary fl){
		mFontLib = fl;
	}
	
	/**
	 * Puts a bold monospace font of the given size under key plane, with back passed as the Font
	 * colour. The text branch of initTextObjects reads key 0, so that key has to be filled before
	 * it runs.
	 */
	public void addFont(BitmapTextureAtlas fontTextureAtlas, int plane, int size, int back){
		mFontLib.put(plane,
				 new Font(fontTextureAtlas, Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), size, true,
						 back));
	}
	
	public HeaderText(BaseGameActivity act, BitmapTextureAtlas fontTextureAtlas){
		activity = act;
		mFontLib = new FontLibrary(2);
		mValue = null;
		mBet1  = null;
		mBet2  = null;
		mLinePlay = null;
		mWin = null;
		// Both label images are cut from fontTextureAtlas at (0,0) and (0,16). In the image mode
		// only the win label is attached, and it stays hidden until writeWin shows it.
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
	        winSprite = new Sprite(WIN_POS_X, WIN_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(fontTextureAtlas, activity,
	                "data/msg/win.png", 0, 0));
	        lineSprite = new Sprite(WIN_POS_X, WIN_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(fontTextureAtlas, activity,
	                "data/msg/line.png", 0, 16));
	        winSprite.setVisible(false);
	        this.attachChild(winSprite);
		} else {
	        // Other levels shift both labels 3 px right and 5 px down, e.g. to (171, 204), and
	        // attach both hidden so the write methods can toggle between them.
	        winSprite = new Sprite(WIN_POS_X + 3f, WIN_POS_Y + 5f, BitmapTextureAtlasTextureRegionFactory.createFromAsset(fontTextureAtlas, activity,
	                "data/msg/win.png", 0, 0));
	        lineSprite = new Sprite(WIN_POS_X + 3f, WIN_POS_Y + 5f, BitmapTextureAtlasTextureRegionFactory.createFromAsset(fontTextureAtlas, activity,
	                "data/msg/line.png", 0, 16));
	        winSprite.setVisible(false);
	        lineSprite.setVisible(false);
	        this.attachChild(winSprite);
	        this.attachChild(lineSprite);
		}
	}
	
	public void initTextObjects(){
		String text = "";
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
	        mBet1     = new ImgText(activity, "data/fonts/bet/", 2, BPL_TXT_POS_X1, BPL_TXT_POS_Y, 10);
	        mBet2     = new ImgText(activity, "data/fonts/bet/", 2, BPL_TXT_POS_X2, BPL_TXT_POS_Y, 10);
	        mCredit   = new ImgText(activity, "data/fonts/back/", 6, CREDIT_POS_X, CREDIT_POS_Y, 11);
	        mTotalBet = new ImgText(activity, "data/fonts/back/", 3, TOTAL_BET_POS_X, TOTAL_BET_POS_Y, 11);
	        mLinePlay = new ImgText(activity, "data/fonts/back/", 3, LINE_PLAY_POS_X, LINE_PLAY_POS_Y, 11);
	        // The win readout is placed at the line-count position, so the two share one spot and
	        // each write clears the other.
	        mWin = new ImgText(activity, "data/fonts/back/", 6, LINE_PLAY_POS_X, LINE_PLAY_POS_Y, 11);
	        this.attachChild(mTotalBet);
	        this.attachChild(mCredit);
	        this.attachChild(mBet1);
	        this.attachChild(mBet2);
	        this.attachChild(mLinePlay);
	        this.attachChild(mWin);
		} else {
		    // Readouts start empty. The last argument is the ChangeableText character capacity: 8
		    // for the bets, 12 for the rest. Offsets such as +2 px down, or +25 px on the total
		    // bet x, place them in this mode.
		    mBet1c     = new ChangeableText(BPL_TXT_POS_X1, BPL_TXT_POS_Y, getFontLibrary().get(0), text, 8);
			mBet2c     = new ChangeableText(BPL_TXT_POS_X2 - 5f, BPL_TXT_POS_Y - 2f, getFontLibrary().get(0), text, 8);
			mCreditc   = new ChangeableText(CREDIT_POS_X, CREDIT_POS_Y + 2f, getFontLibrary().get(0), text, 12);
	        mTotalBetc = new ChangeableText(TOTAL_BET_POS_X + 25f, TOTAL_BET_POS_Y + 2f, getFontLibrary().get(0), text, 12);
	        mLinePlayc = new ChangeableText(LINE_PLAY_POS_X, LINE_PLAY_POS_Y + 2f, getFontLibrary().get(0), text, 12);
	        this.attachChild(mTotalBetc);
	        this.attachChild(mCreditc);
	        this.attachChild(mBet1c);
	        this.attachChild(mBet2c);
	        this.attachChild(mLinePlayc);
		}
	}
	
	public void attachTo(final Scene corrScene){
		corrScene.attachChild(this);
	}
	
	public void writeCredit(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			this.mCredit.writeText(mes);
		} else {
			this.mCreditc.setText(mes);
		}
	}
	
	public void writeCredit(){
		// Reads mCredit from the activity, which must be an IslandActivity, and passes it on as a
		// string built by concatenation.
		this.writeCredit(""+((IslandActivity)this.activity).mCredit);
	}

	public void writeTotalBet(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			this.mTotalBet.writeText(mes);
		} else {
			this.mTotalBetc.setText(mes);
		}
	}
	
	public void writeTotalBet(){
		this.writeTotalBet(""+((IslandActivity)this.activity).mTotalBet);
	}
	
	public void writeBetPerLine(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			// Single-digit values move 6 px right. For example, "5" is drawn at x 8 and 463, while
			// "10" stays at x 2 and 457.
			if (mes.length() == 1){
		        mBet1.movePosition(BPL_TXT_POS_X1 + 6f, BPL_TXT_POS_Y);
		        mBet2.movePosition(BPL_TXT_POS_X2 + 6f, BPL_TXT_POS_Y);
			} else {
		        mBet1.movePosition(BPL_TXT_POS_X1, BPL_TXT_POS_Y);
		        mBet2.movePosition(BPL_TXT_POS_X2, BPL_TXT_POS_Y);
			}
			mBet1.writeText(mes);
			mBet2.writeText(mes);
		} else {
			this.mBet1c.setText(mes);
			this.mBet2c.setText(mes);
		}
	}
	
	public void writeLinePlay(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			// Clears the win digits that occupy the same spot before the line count is written,
			// then hides the win label.
			mWin.reset();
			this.mLinePlay.writeText(mes);
	        if(this.winSprite.isVisible()){
	            this.winSprite.setVisible(false);
	        }
		} else {
			// Text mode reuses one field for both values, so the label sprites show which one it
			// holds: the line label is made visible and the win label hidden.
			mLinePlayc.setText(mes);
	        if (this.winSprite.isVisible()){
	            this.winSprite.setVisible(false);
	        }
	        if(!this.lineSprite.isVisible()){
	        	this.lineSprite.setVisible(true);
	        }
		}
	}
	
	public void writeLinePlay(){
		this.writeLinePlay(""+((IslandActivity)this.activity).mLinePlay);
	}
	
	public void writeWin(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			// Clears the line count, which shares this spot, before the win is written.
			this.mLinePlay.reset();
			this.mWin.writeText(mes);
	        if(!this.winSprite.isVisible()){
	            this.winSprite.setVisible(true);
	        }
		} else {
			// The field is reset before the win is written, and the labels are swapped the
			// opposite way to writeLinePlay.
			mLinePlayc.reset();
			mLinePlayc.setText(mes);
	        if(this.lineSprite.isVisible()){
	            this.lineSprite.setVisible(false);
	        }
	        if(!this.winSprite.isVisible()){
	            this.winSprite.setVisible(true);
	        }
		}
	}
	
	public void writeWin(){
		this.writeWin(""+((IslandActivity)this.activity).mWin);
	}
	
	/**
	 * Writes into the line-count field without clearing the win digits or touching either label
	 * sprite, so whichever label is showing stays as it is.
	 */
	public void writeWinSimple(String mes){
		if (SelectLevelActivity.lvlChange.equals("change") || SelectLevelActivity.lvlChange.equals("level0")){
			this.mLinePlay.writeText(mes);
		} else {
			this.mLinePlayc.setText(mes);
		}
	}
}
