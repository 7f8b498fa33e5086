/*
 * Holds tile values for a slot field as a grid indexed by reel, then by row position, and maps a y
 * coordinate onto a row. Row i is centred on top_y + tile_size_y*i, and a coordinate matches it
 * within 5 units either way. The float overload of setMatrixElement and inMatrix share this test.
 * The int overload, the getters and the debug dumps index the grid directly.
 */
package ru.galrifen.games.island;

import android.util.Log;

public class FieldMatrix {

	private int[][]	fieldMatrix;
	private final int tile_size_y;
	private final float top_y;
	private static final float delta = 5f;
	
	public FieldMatrix() {
		// The default field is five reels of three rows, with rows starting at y 242 and spaced 84
		// apart.
		fieldMatrix = new int[5][3];
		this.tile_size_y	= 84;
		this.top_y 			= 242f;
	}
	
	public FieldMatrix(int reels_count, int tile_vol, int tile_size_y, float top_y) {
		fieldMatrix 		= new int[reels_count][tile_vol];
		this.tile_size_y 	= tile_size_y;
		this.top_y			= top_y;
	}
	
	public int[][] getMatrix() {
		return fieldMatrix;
	}
	
	public void setMatrixElement(int reel, int pos, int vol) {
		fieldMatrix[reel][pos] = vol;
	}
	
	public void setMatrixElement(int reel, float posY, int vol) {
		
		int pos = -1;
		for (int i=0; i<fieldMatrix[0].length; i++) {
			// For example, posY 328 matches row 1 because 326 ± 5 covers it. posY 300 matches no
			// row, so the write is dropped.
			if (Between(posY, (top_y + tile_size_y*i), delta)) {
				pos = i;
				break;
			}
		}
		if (pos >= 0) {
			fieldMatrix[reel][pos] = vol; 
		}
	}
	
	public boolean inMatrix(float posY) {
		boolean ret = false;
		for (int i=0; i<fieldMatrix[0].length; i++) {
			if (Between(posY, (top_y + tile_size_y*i), delta)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public int[] getReelVolums(int reel) {
		// Returns the live row array, so writes through it change the matrix.
		return fieldMatrix[reel];
	}
	
	public int getVolume(int reel, int pos) {
		return fieldMatrix[reel][pos];
	}
	
	public TileType getType(int reel, int pos) {
		return Tile.getTypeFromVol(fieldMatrix[reel][pos]);
	}
	
	public static boolean Between(float pos, float checkPos, float delta) {
		// Both bounds are inclusive.
		return ((pos <= (checkPos + delta)) && (pos >= (checkPos - delta)));
	}
	
	public void debugMatrix() {
		
		String out = "";

		int reels_count  = fieldMatrix.length;
		int reel_view_vol = fieldMatrix[0].length;
		// Logs one line per reel, with that reel's rows separated by commas.
		for (int reel=0; reel<reels_count; reel++) {
			out = "";
			for (int pos=0; pos<reel_view_vol; pos++) {
				if (pos == (reel_view_vol-1)) {
					out+=getVolume(reel, pos);
				} else {
					out+=(getVolume(reel, pos) + ",");
				}
		    }
			Log.d("Matrix",out);
		}
	}
	
	public void debugMatrixUser() {
		
		String out = "";

		int reels_count = fieldMatrix.length;
		int reel_view_vol = fieldMatrix[0].length;
		// Transposed: one line per visible row across all reels, as the field is laid out on
		// screen.
		for (int pos=0; pos<reel_view_vol; pos++) {
			out = "";
			for (int reels=0; reels<reels_count; reels++) {
				if (reels == (reels_count-1)) {
					out+=getVolume(reels, pos);
				} else {
					out+= (getVolume(reels, pos) + ",");
				}
		    }
			Log.d("Matrix",out);
		}
	}
	
	public static void debugMatrix(int[][] matrix) {
		
		String out = "";

		int reels_count  = matrix.length;
		int reel_view_vol = matrix[0].length;
		for (int reel=0; reel<reels_count; reel++) {
			out = "";
			for (int pos=0; pos<reel_view_vol; pos++) {
				if (pos == (reel_view_vol-1)) {
					out+=(matrix[reel][pos]);
				} else {
					out+=(matrix[reel][pos] + ",");
				}
		    }
			Log.d("Matrix",out);
		}
	}
	
		
	public static void debugMatrixUser(int[][] matrix) {
		
		String out = "";

		for (int pos=0; pos<matrix[0].length; pos++) {
			out = "";
			for (int reels=0; reels<matrix.length; reels++) {
				if (reels == (matrix.length-1)) {
					out += (matrix[reels][pos]);
				} else {
					out += (matrix[reels][pos] + ",");
				}
		    }
			Log.d("Matrix",out);
		}
	}


}
