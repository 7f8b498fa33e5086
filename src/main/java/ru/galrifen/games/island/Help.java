/*
 * Shows five help pages as a stack of sprites and pages through them with three invisible touch
 * rectangles along the bottom. The constructor loads every page into one texture atlas, leaves
 * only page 0 visible, and attaches the pages and rectangles. initNavigation must then register
 * the rectangles on a scene for touches to arrive. currentIndex tracks the visible page, and each
 * release hides it, moves it and shows the new one, wrapping at both ends.
 */
package ru.galrifen.games.island;

import android.util.Log;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Help extends Entity{	
	public static final float NAVI_POS_Y = 504f;
	public static final float [] NAVI_POS_X = {25f, 188f, 352f};
	public static final float NAVI_WIDTH = 102f, NAVI_HEIGHT = 50f;
	
	private final int help_cnt = 5;
	protected final Sprite [] helps = new Sprite[help_cnt];
	
	private final BitmapTextureAtlas helpTextureAtlas;
	private final int HELP_SIZE_X = 480, HELP_SIZE_Y = 360;
	
	private GameType backGame;
	
	protected final Rectangle[] navigateAreas = new Rectangle[3];
	
	public int currentIndex = 0;
	
	public Help(BaseGameActivity baseActivity){
		helpTextureAtlas = new BitmapTextureAtlas(1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		int pX = 0, pY = 0;
		backGame = GameType.Main;
		for (int i = 0 ; i < helps.length; i++) {
			// Pages are packed into the 1024x2048 atlas. pX alternates 0 and 480, and pY grows by
			// 360 on odd pages, giving (0,0), (480,360), (0,360), (480,720) and (0,720).
			pX = (i % 2) * HELP_SIZE_X;
			pY += (i % 2) * HELP_SIZE_Y;
			Log.d("HELP","INIT pX[" + pX + "] pY[" + pY + "]");
			helps[i] = new Sprite(0f, 199f, BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpTextureAtlas, baseActivity, "data/help/" + i + ".png", pX, pY));
			if (i != 0) {
				helps[i].setVisible(false);
			}
		}
	    baseActivity.getEngine().getTextureManager().loadTexture(this.helpTextureAtlas);
		
		for(int i = 0; i < this.navigateAreas.length; i++){
			this.navigateAreas[i] = createNavigation(i);
			// The rectangles stay hidden but still receive touches once registered.
			this.navigateAreas[i].setVisible(false);
		}
		
		for (int i = 0 ; i < helps.length; i++) {
			attachChild(helps[i]);
		}
		for(int i = 0; i < this.navigateAreas.length; i++){
			attachChild(this.navigateAreas[i]);
		}
	}
	
	public void setBackGame(GameType scene){
		this.backGame = scene;
	}
	
	public GameType getBackGame(){
		return this.backGame;
	}
	

	public void initNavigation(final Scene scene) {
		for(int i = 0; i < this.navigateAreas.length; i++){
			scene.registerTouchArea(this.navigateAreas[i]);
		}
    }

	// Touch areas: 0 - previous page, 1 - exit help, 2 - next page
	private Rectangle createNavigation(final int index) {
		return new Rectangle(NAVI_POS_X[index], NAVI_POS_Y, NAVI_WIDTH, NAVI_HEIGHT) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acts only on release, yet the handler returns true for every event, so presses
				// and moves are consumed as well.
				if(pSceneTouchEvent.isActionUp()) {
					helps[currentIndex].setVisible(false);
					switch (index) {
					case 0:
						// Previous wraps from the first page to the last, e.g. 0 goes to 4; next
						// below wraps 4 back to 0.
						if (currentIndex == 0) {
							currentIndex = helps.length - 1;
						} else {
							currentIndex--;
						}
						break;
					case 1:
						// Exit only flags the Help scene. currentIndex is unchanged, so the same
						// page is made visible again below.
						SceneManager.getInstance().getScene(GameType.Help).setStatus(GameStatus.EXIT);
						break;
					case 2:
						if (currentIndex == helps.length - 1) {
							currentIndex = 0;
						} else {
							currentIndex++;
						}
						break;
					}
					helps[currentIndex].setVisible(true);
				}
				return true;
			}
		};
	}
	
}
