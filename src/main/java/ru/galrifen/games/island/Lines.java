/*
 * Creates and owns the nine paylines, each built from three textures cut from one shared atlas,
 * and applies selection, scoring and display across all of them. A spin result enters through
 * setLines, which reads each selected line's five symbols from a reel-by-row matrix. getWinVolume
 * then scores the selected lines and flags the winners, and showWin and hideWin draw them.
 * clearLines resets win state for the next spin, and selectLines sets how many lines, counted from
 * the first, are in play.
 */
package ru.galrifen.games.island;

import android.util.Log;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Lines extends Entity{
	public static final int LINE_COUNT = 9;
	public static final int COUNT_TILES_FOR_WIN = 3;
	public static final int LINE_MAX_SIZE_X = 420;
	public static final int LINE_MEDIUM_SIZE_Y = 76;
	public static final int LINE_MAX_SIZE_Y = 157;
	public static final int LINE_MIN_SIZE_Y = 5;
	public static final int DIG_SIZE_Y = 24;
	
	public static final float LINE_POS_X = 29f;
	
	public static final float [] DIG_POS_X = {0f, 456f};
	public static final float [] DIG_POS_Y = {355f, 248f, 463f, 296f, 415f, 271f, 440f, 380f, 331f};
	
	/**
	 * Draw y per line for the selection sprites; the win sprites use the next array, which differs
	 * for some lines.
	 */
	public static final float[] LINES_POS_Y = {365f-1, 260f-1, 476f-1, 307f-1, 277f-1, 284-1, 418f-1, 392f-1, 292f-1};
	public static final float[] LINES_WIN_POS_Y = {365f-1, 260f-1, 476f-1, 306-1, 274f-1, 284-1, 377f-1, 391f-1, 294f-1};
	
	private final BaseGameActivity activity;
	private final Line[] lines = new Line[LINE_COUNT];
	
	// Row of the reel (0..2) used by each line on reels 1..5
	public static final int [][] LINES_MATRIX = {
		{1,1,1,1,1},
		{0,0,0,0,0},
		{2,2,2,2,2},
		{0,1,2,1,0},
		{2,1,0,1,2},
		{0,0,1,0,0},
		{2,2,1,2,2},
		{1,2,2,2,1},
		{1,0,0,0,1}
	};
	
	public Lines(BaseGameActivity act, BitmapTextureAtlas lineTextureAtlas){
        int aY = 0;
        int prevY = 0;
        this.activity  = act;
        for(int i = 0 ; i < LINE_COUNT ; i++){
        	// Atlas offset grows by the height of the previous line's texture
        	switch (i-1) {
        		case -1:
        			prevY = 0;
        			break;
        		case 0:
        		case 1:
        		case 2:
        			prevY = LINE_MIN_SIZE_Y;
        			break;
        		case 3:
        		case 4:
        			prevY = LINE_MAX_SIZE_Y;
        			break;
        		default:
        			prevY = LINE_MEDIUM_SIZE_Y;
        		    break;
        	}

        	aY += prevY;
        	// Selection images sit at atlas x 0 and win images at x 420 beside them. Digits sit at
        	// x 840, in 24 px rows by line index.
        	this.lines[i] = new Line(activity, i, LINE_POS_X, LINES_POS_Y[i], LINES_WIN_POS_Y[i], 
        			BitmapTextureAtlasTextureRegionFactory.createFromAsset(lineTextureAtlas, this.activity, "data/lines/select/"+(i+1)+".png", 0, aY),
		            BitmapTextureAtlasTextureRegionFactory.createFromAsset(lineTextureAtlas, this.activity, "data/lines/win/"+(i+1)+".png", LINE_MAX_SIZE_X, aY),
		            BitmapTextureAtlasTextureRegionFactory.createFromAsset(lineTextureAtlas, this.activity, "data/lines/digits/"+(i+1)+".png", LINE_MAX_SIZE_X*2, i*DIG_SIZE_Y)
		    );
        	this.attachChild(this.lines[i], i);
        }
	}
	
	public Line getLine(int index){
		return this.lines[index];
	}
	
	/**
	 * 1-based counterpart of getLine, e.g. number 9 gives index 8.
	 */
	public Line getLineByNum(int num){
		return this.lines[num-1];
	}
	
	public int getLinesPlayCount(){
		int cnt = 0;
		for (Line line : lines) {
			if (line.inUse) {
				cnt++;
			}
		}
		
		return cnt;
	}
	
	public void selectLines(int index){
		for(int i = 0; i < LINE_COUNT; i++){
			if (i < index) {
				this.getLine(i).setUse(true);
			} else {
				this.getLine(i).setUse(false);
			}
		}
	}
	
	public void hideSelected(){
		for (Line line : lines) {
			line.hideSelected();
		}
	}

	public void clearLines(){
		for (Line line : lines) {
			line.clearLine();
		}
	}
	
	public void showWin() {
		for (Line line : lines) {
			if (line.isWinner) {
				line.showWin();
			}
		}
	}

	public void showSelected(){
		for (Line line : lines) {
			if (line.isUsed()) {
				line.showSelected();
			}
		}
	}

	public void hideWin(){
		for (Line line : lines) {
			if (line.isWinner) {
				line.hideWin();
			}
		}
	}

	public void setLines(int [][] matrix) {
		for (Line line : lines) {
			if (line.isUsed()) {
			int[] lVols = new int[5];
			for (int i = 0; i < LINES_MATRIX[line.lIndex].length; i++) {
				int index = LINES_MATRIX[line.lIndex][i];
				int vol = matrix[i][index];
				lVols[i] = vol;
			}
			line.setLine(lVols);
			}
		}
	}
	
	/**
	 * Sums the wins of the selected lines. Each line also flags itself as a winner while being
	 * scored, so call this after setLines and before showWin or getWinLinesIndexArr.
	 */
	public int getWinVolume(int bet){
		int winVol = 0;
		int linesCnt = 0;
		for (Line line : lines) {
			if (line.isUsed()){
				winVol += line.setWinVolume(bet);
				linesCnt++;
			}
		}
		Log.d("Lines", "WIN["+winVol+"] in "+linesCnt+" LINES");
		return winVol;
	}
	
	/**
	 * numLine is a 0-based index, unlike the numbers taken by getLineByNum.
	 */
	public int getWinVolume(int bet, int numLine){
		int winVol = 0;
		if (lines[numLine].isUsed()){
			winVol += lines[numLine].setWinVolume(bet);
		}
		return winVol;
	}
	
	/**
	 * Returns the 0-based indices of winning lines in line order, or an empty array when none won.
	 */
	public int[] getWinLinesIndexArr(){
		int [] lArr;
		ArrayList<Integer> arr = new ArrayList<Integer>();
		for (Line line : lines) {
			if (line.isWin()) {
				arr.add(line.getIndex());
			}
		}
		if (arr.size() == 0) {
			lArr = new int[0];
		} else {
			lArr = new int[arr.size()];
			for (int i = 0 ; i < arr.size(); i++) {
				lArr[i] = arr.get(i).intValue();
			}
		}
		return lArr;
	}
	
	
}
