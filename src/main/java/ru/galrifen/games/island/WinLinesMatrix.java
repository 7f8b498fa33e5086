package ru.galrifen.games.island;

import android.util.Log;

/**
 * Pays a line whose first Lines.COUNT_TILES_FOR_WIN or more symbols, counted from the first reel,
 * are equal.
 */
public class WinLinesMatrix {
	
	/**
	 * Pay per bet for a run of 3, 4 and 5 symbols; row i is the symbol with volume i + 1.
	 */
	public static final int[][] PAY_TABLE = {
		{5, 10, 20},
		{5, 15, 30},
		{10, 20, 50},
		{10, 30, 75},
		{15, 40, 100},
		{20, 50, 150},
		{25, 75, 250},
		{50, 150, 500}
	};
	
	public static int getWin(int[] line, int lineNumber, int bet) {
		int vol = line[0];
		if (vol < 1 || vol > PAY_TABLE.length) {
			return 0;
		}
		int count = 1;
		while (count < line.length && line[count] == vol) {
			count++;
		}
		if (count < Lines.COUNT_TILES_FOR_WIN) {
			return 0;
		}
		int win = PAY_TABLE[vol - 1][count - Lines.COUNT_TILES_FOR_WIN] * bet;
		Log.d("WIN", "line[" + lineNumber + "] vol[" + vol + "] x" + count + " win[" + win + "]");
		return win;
	}
}
