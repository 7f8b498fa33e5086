/*
 * Holds one payline: the five symbol values it crosses on the reels, whether the player has
 * selected it, and whether it won. Its sprites are the selection line, the win line and two number
 * markers at the screen edges, and the show and hide methods toggle them. After setLine fills the
 * symbols, setWinVolume scores the line, flags it as a winner and records the amount. showWin then
 * draws it and plays its sound, and clearLine or resetLine prepare it for the next spin.
 */
package ru.galrifen.games.island;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Line extends Entity{
    protected final BaseGameActivity activity;
    protected final Sprite mLine;
    protected final Sprite[] lDig = new Sprite[2];
    protected boolean inUse    = false;
    protected boolean isWinner = false;
    /**
     * Symbol value per reel; -1 marks a cleared slot.
     */
    protected int [] line = new int[] {-1,-1,-1,-1,-1};
    final int lIndex;
    private int winVol = 0;
    protected final Sprite mWinLine;
    
	public Line(BaseGameActivity act, int numberLine, float pX, float pY, float pWinY, TextureRegion currentTextureRegion, 
			TextureRegion currentTRWinRegion, TextureRegion currentTRDigRegion){
        this.mLine  = new Sprite(pX, pY, currentTextureRegion);
        this.mWinLine  = new Sprite(pX, pWinY, currentTRWinRegion);
        this.activity  = act;
        this.lIndex = numberLine;
        this.mLine.setVisible(false);
        mWinLine.setVisible(false);
        this.attachChild(this.mLine, 0);
        this.attachChild(mWinLine, 1);
        for (int i = 0; i < lDig.length ; i++) {
        	// Both markers take the line's y from Lines.DIG_POS_Y and sit at x 0 or 456.
        	lDig[i] = new Sprite(Lines.DIG_POS_X[i],Lines.DIG_POS_Y[numberLine], currentTRDigRegion);
        	lDig[i].setVisible(false);
            this.attachChild(lDig[i]);
		}
	}
	
	public int getIndex(){
		return this.lIndex;
	}
	
	public int getNumber(){
		return lIndex+1;
	}
	
	public void setUse(boolean b){
		this.inUse = b;
		if (inUse) {
			showSelected();
		} else {
			hideSelected();
		}
	}

	public void showSelected() {
		this.mLine.setVisible(true);
	}
	
	public void hideSelected() {
		this.mLine.setVisible(false);
	}
	
	public boolean isUsed(){
		return this.inUse;
	}
	
	public boolean isWin(){
		return this.isWinner;
	}
	
	public void lightDig(){
        for (int i = 0; i < lDig.length ; i++) {
        	if (!lDig[i].isVisible()) {
				lDig[i].setVisible(true);
			}
		}
	}
	
	public void hideDig(){
        for (int i = 0; i < lDig.length ; i++) {
        	if (lDig[i].isVisible()) {
				lDig[i].setVisible(false);
			}
		}
	}
	
	public void showWin(){
        this.mWinLine.setVisible(true);
        lightDig();
        ((IslandActivity)this.activity).getSManager().playLine(getNumber());
	}
	
	public void hideWin(){
		hideDig();
		this.mWinLine.setVisible(false);
	}
	
	public void setWin(boolean bool){
		this.isWinner = bool;
	}

	/**
	 * Same as clearLine, but it also deselects the line.
	 */
	public void resetLine(){
		this.setUse(false);
		this.setWin(false);
        this.hideWin();
        for(int i = 0; i < this.line.length; i++){
            this.line[i] = -1;
        }
        this.winVol = 0;
	}
	
	public void clearLine(){
		this.setWin(false);
        this.hideWin();
        for(int i = 0; i < this.line.length; i++){
            this.line[i] = -1;
        }
        this.winVol = 0;
	}
	
	/**
	 * Copies into the fixed five-slot array. A lineArr longer than five throws, and a shorter one
	 * leaves the remaining slots unchanged.
	 */
	public void setLine(int[] lineArr){
		for (int i = 0; i < lineArr.length; i++) {
			this.line[i] = lineArr[i];
		}
	}
	
	/**
	 * An unselected line returns 0 and leaves winVol and the winner flag untouched. A selected
	 * line is scored by WinLinesMatrix using its 1-based number. A positive result sets the winner
	 * flag, which only clearLine or resetLine clear, and the result is kept for getWinVol.
	 */
	public int setWinVolume(int bet){
		int win = 0;
		if (!this.inUse){
			win = 0;
		} else {
			win = WinLinesMatrix.getWin(line, lIndex + 1, bet);
			if (win > 0){
				this.setWin(true);
			}
			winVol = win;
		}
		return win;
	}
	
	public int getWinVol(){
		return winVol;
	}

}
