package ru.galrifen.games.island;

import org.junit.Test;

/**
 * Not part of the test run: starts the game as Android does, runs its clock for three seconds and
 * prints what the Main scene holds (see README).
 */
public class StartGame extends GameTestBase {
	@Test
	public void start() throws Exception {
		startGame();
		run(3);
		HeaderText header = game.getText();
		System.out.println("Scene:        " + scenes().getCurrentType());
		System.out.println("Credit:       " + text(header, "mCredit"));
		System.out.println("Total bet:    " + text(header, "mTotalBet"));
		System.out.println("Bet per line: " + text(header, "mBet1"));
		System.out.println("Lines played: " + text(header, "mLinePlay"));
		int[][] field = game.getReels().getField().getMatrix();
		for (int row = 0; row < field[0].length; row++) {
			StringBuilder line = new StringBuilder("Tiles row " + (row + 1) + ":  ");
			for (int[] reel : field) {
				line.append(Tile.getTypeFromVol(reel[row])).append(' ');
			}
			System.out.println(line);
		}
	}
}
