/*
 * Plays the main slot scene as a player through GameTestBase: start-up values, the Lines and Bet
 * buttons, spinning and paying, crediting a pending win, the scene timer, gold-coin awards and the
 * saved score. run advances the engine's clock, so each check waits a set span of simulated time
 * before it asserts. expectedWin recomputes the payout from the reels' field with
 * Lines.LINES_MATRIX and WinLinesMatrix, so mWin can be checked whatever a random spin lands on.
 */
package ru.galrifen.games.island;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.galrifen.games.island.Buttons.BTNType;

public class GameTest extends GameTestBase {

	private void press(BTNType type) {
		touch(game.getButtons().getButton(type));
		// Gives the touch a tenth of a second of engine time to be handled before the caller
		// asserts.
		run(0.1);
	}

	private int expectedWin() {
		int[][] field = game.getReels().getField().getMatrix();
		int win = 0;
		// Only the first mLinePlay lines add in; each gets its 1-based number and the per-line
		// bet, as the game pays them.
		for (int i = 0; i < game.mLinePlay; i++) {
			int[] line = new int[5];
			for (int reel = 0; reel < 5; reel++) {
				// The field is indexed [reel][row], and LINES_MATRIX[i][reel] picks the row line i
				// crosses on that reel.
				line[reel] = field[reel][Lines.LINES_MATRIX[i][reel]];
			}
			win += WinLinesMatrix.getWin(line, i + 1, game.mBetPerLine);
		}
		return win;
	}

	@Test
	public void startShowsTheMainSceneAndRestoresTheCredit() throws Exception {
		startGame();
		run(1);
		assertEquals(GameType.Main, scenes().getCurrentType());
		HeaderText header = game.getText();
		// Defaults: 1000 credits, bet 1 per line on 9 lines, total bet 9.
		assertEquals("1000", text(header, "mCredit"));
		assertEquals("9", text(header, "mTotalBet"));
		assertEquals("1", text(header, "mBet1"));
		assertEquals("9", text(header, "mLinePlay"));
		assertEquals(ReelsStatus.READY, game.getReels().status);

		// One second of running stores the changed credit, so the next start must read 1234 back.
		game.mCredit = 1234;
		run(1);
		startGame();
		assertEquals(1234, game.mCredit);
		assertEquals("1234", text(game.getText(), "mCredit"));
	}

	@Test
	public void linesButtonStepsOneToNineAndWraps() throws Exception {
		startGame();
		run(1);
		// The first press wraps from 9 lines to 1, so the total bet becomes 1 line times bet 1.
		press(BTNType.Lines);
		assertEquals(1, game.mLinePlay);
		assertEquals(1, game.getLines().getLinesPlayCount());
		assertTrue(game.getLines().getLine(0).isUsed());
		assertEquals("1", text(game.getText(), "mLinePlay"));
		assertEquals("1", text(game.getText(), "mTotalBet"));
		for (int lines = 2; lines <= 9; lines++) {
			press(BTNType.Lines);
			assertEquals(lines, game.getLines().getLinesPlayCount());
		}
		assertEquals(9, game.mTotalBet);
	}

	@Test
	public void betButtonStepsThroughItsSetAndWraps() throws Exception {
		startGame();
		run(1);
		// From bet 1 the presses go 2, 5, 10, 20, 50 and back to 1; with 9 lines the total is bet
		// times 9, for example 50 gives 450.
		for (int bet : new int[] {2, 5, 10, 20, 50, 1}) {
			press(BTNType.Bet);
			assertEquals(bet, game.mBetPerLine);
			assertEquals(bet * 9, game.mTotalBet);
			assertEquals("" + bet, text(game.getText(), "mBet1"));
			assertEquals("" + bet * 9, text(game.getText(), "mTotalBet"));
		}
	}

	@Test
	public void startSpinsAndPaysTheWinningLines() throws Exception {
		startGame();
		run(1);
		// 8 credits is below the total bet of 9, so Start does nothing: the reels stay READY and
		// the credit is unchanged.
		game.mCredit = 8;
		press(BTNType.Start);
		assertEquals(ReelsStatus.READY, game.getReels().status);
		assertEquals(8, game.mCredit);
		game.mCredit = 1000;
		int win = 0;
		// Spins up to 100 times until one wins; when the reels are not READY after a spin, the
		// game is started again so Start can be pressed.
		for (int spin = 0; spin < 100 && win == 0; spin++) {
			if (game.getReels().status != ReelsStatus.READY) {
				startGame();
				run(1);
			}
			int credit = game.mCredit;
			press(BTNType.Start);
			assertEquals(ReelsStatus.RUN, game.getReels().status);
			// Each spin takes the total bet of 9 from the credit at once.
			assertEquals(credit - 9, game.mCredit);
			// Waits in half-second steps, up to 20 seconds, while the status is at or before
			// CHECKWIN in the enum's order.
			for (int i = 0; i < 40 && game.getReels().status.compareTo(ReelsStatus.CHECKWIN) <= 0; i++) {
				run(0.5);
			}
			win = expectedWin();
			assertEquals(win, game.mWin);
		}
		assertTrue(win > 0);
		int[] winLines = game.getLines().getWinLinesIndexArr();
		// The footer shows the last winning line, numbered from 1, and that line's prize.
		int last = winLines[winLines.length - 1];
		assertTrue(game.getLines().getLine(last).isWin());
		assertEquals("" + (last + 1), text(game.getFooter(), "mLine"));
		assertEquals("" + game.getLines().getLine(last).getWinVol(), text(game.getFooter(), "mPrize"));
		assertEquals("" + win, text(game.getText(), "mWin"));
	}

	@Test
	public void startWithAPendingWinCreditsItInSteps() throws Exception {
		startGame();
		run(1);
		// Start with 3000 pending moves the win to credit in steps of 1000: after one step credit
		// is 1000 + 1000 = 2000 with 2000 left, and after 1.5 s more credit is 4000 and the win 0.
		game.mWin = 3000;
		press(BTNType.Start);
		for (int i = 0; i < 10 && game.mWin == 3000; i++) {
			run(0.1);
		}
		assertEquals(2000, game.mCredit);
		assertEquals(2000, game.mWin);
		assertEquals("2000", text(game.getText(), "mWin"));
		// While the win is being credited the line-count text is blank.
		assertEquals("", text(game.getText(), "mLinePlay"));
		run(1.5);
		assertEquals(4000, game.mCredit);
		assertEquals(0, game.mWin);
		assertEquals("4000", text(game.getText(), "mCredit"));
		assertTrue(game.getButtons().getButton(BTNType.Start).isActive());
		assertFalse(game.getButtons().getButton(BTNType.Double).isActive());
	}

	@Test
	public void clearingTheSceneTimerStopsIt() throws Exception {
		startGame();
		run(1);
		GameScene main = scenes().getCurrentScene();
		// With the timer removed nothing advances the scene, so neither the RETURN_DOUBLE status
		// nor the pending win changes.
		main.setTimer(null);
		game.mWin = 300;
		main.setStatus(GameStatus.RETURN_DOUBLE);
		run(1);
		assertEquals(300, game.mWin);
		assertEquals(GameStatus.RETURN_DOUBLE, main.status);
	}

	private String awardAfterCredit(int credit) throws Exception {
		game.mCredit = credit;
		// Runs the game until it shows an alert, up to 50 half-second steps, with a short
		// real-time sleep between steps as well as simulated time.
		for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			run(0.5);
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		// Resetting makes the next call wait for a new dialog instead of finding this one.
		ShadowAlertDialog.reset();
		return message;
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}

	@Test
	public void everyTenThousandCreditsAwardsGoldCoins() throws Exception {
		startGame();
		run(1);
		// From 1000 to 25000 the credit passes 10,000 and 20,000, giving two coins in one dialog;
		// 30000 then passes one more, for three in total.
		assertEquals("Well done, you have been awarded 2 gold coins for passing  10,000 and 20,000 credits.",
				awardAfterCredit(25000));
		assertEquals("Well done, you have been awarded 1 gold coin for passing 30,000 credits.",
				awardAfterCredit(30000));
		StorePrefrence prefs = new StorePrefrence(game);
		assertEquals(3, (int) prefs.getEarnCoin().get("earncoins"));
		assertEquals(3, (int) prefs.getTotalCoin().get("totalcoin"));
		run(1);
		// The coin count is also written to the file encrypted with the seed; the expected text is
		// "3" encrypted the same way.
		assertEquals(EncodeDecodeAES.encrypt(SaveGoldCoin.seedWith16Chars, "3"),
				new String(Files.readAllBytes(SaveGoldCoin.getFile().toPath()), "UTF-8"));
	}

	@Test
	public void theCreditIsKeptAsTheScore() throws Exception {
		startGame();
		game.mCredit = 777;
		run(1);
		// The credit is kept both in default preferences under "getScore" and as plain text in the
		// score file.
		assertEquals(777, PreferenceManager.getDefaultSharedPreferences(game).getInt("getScore", 0));
		assertEquals("777", new String(Files.readAllBytes(new File(game.getFilesDir(), SceneManager.SCORE_FILE).toPath())));
	}

	@Test
	public void aLinePaysItsRunFromTheFirstReelTimesTheBet() {
		// A run of equal symbols from reel 1 pays by symbol times the bet: three 1s pay 5 x 2,
		// four 7s pay 75 x 3, five 8s at bet 1 pay 500, and a run broken at reel 2 or symbols of
		// -1 pay nothing.
		assertEquals(5 * 2, WinLinesMatrix.getWin(new int[] {1, 1, 1, 2, 1}, 1, 2));
		assertEquals(75 * 3, WinLinesMatrix.getWin(new int[] {7, 7, 7, 7, 1}, 1, 3));
		assertEquals(500, WinLinesMatrix.getWin(new int[] {8, 8, 8, 8, 8}, 1, 1));
		assertEquals(0, WinLinesMatrix.getWin(new int[] {2, 3, 2, 2, 2}, 1, 1));
		assertEquals(0, WinLinesMatrix.getWin(new int[] {-1, -1, -1, -1, -1}, 1, 1));
	}
}
