package ru.galrifen.games.island;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

import ru.galrifen.games.island.Buttons.BTNType;

/**
 * Double-up cards, the Shark and Check bonuses, the in-game Help scene. A spin is real;
 * only the tiles it lands on, the cards' values, the sharks' prizes and the ropes' volumes are set
 * before the Main timer or a touch reads them.
 */
public class BonusTest extends GameTestBase {
	private static final int[][] ALL_T1 = {{1, 1, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}, {1, 1, 1}};
	private static final int[][] THREE_T8 = {{1, 1, 1}, {2, 2, 2}, {8, 3, 3}, {8, 4, 4}, {8, 5, 5}};

	private static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Touches Start, and when the reels stop sets the field they landed on, as Reels hands it over. */
	private void spinTo(int[][] tiles) {
		touch(game.getButtons().getButton(BTNType.Start));
		for (int i = 0; i < 300 && game.getReels().status != ReelsStatus.CHECKWIN; i++) {
			run(0.02);
		}
		for (int reel = 0; reel < tiles.length; reel++) {
			for (int row = 0; row < 3; row++) {
				game.getReels().getField().setMatrixElement(reel, row, tiles[reel][row]);
			}
		}
		game.getLines().setLines(game.getReels().getField().getMatrix());
		run(7);
	}

	/** A win of 9 lines x 20 = 180 pending, then Double. */
	private void toCards() {
		startGame();
		run(1);
		spinTo(ALL_T1);
		assertEquals(180, game.mWin);
		touch(game.getButtons().getButton(BTNType.Double));
		run(0.5);
		assertEquals(GameType.Cards, scenes().getCurrentType());
	}

	/** Touches player card 1 after giving it and the dealer's card these values. */
	private void pick(int dealer, int player) throws Exception {
		Card[] cards = game.getDeck().getMatrix();
		field(Card.class, "vol").setInt(cards[0], dealer);
		field(Card.class, "vol").setInt(cards[1], player);
		touch(cards[1]);
		run(0.5);
	}

	@Test
	public void doubleWinsThenPassesAndCancelCreditsThePrize() throws Exception {
		toCards();
		int credit = game.mCredit;
		assertEquals("180", text(game.getCardText(), "mInput"));
		pick(5, 9);
		assertEquals("360", text(game.getCardText(), "mPrize"));
		run(2);
		pick(7, 7);
		assertEquals("360", text(game.getCardText(), "mPrize"));
		run(2);
		touch(game.getCardsButtons().getButton(BTNType.Cancel));
		run(3);
		assertEquals(GameType.Main, scenes().getCurrentType());
		assertEquals(credit + 360, game.mCredit);
		assertEquals(0, game.mWin);
	}

	@Test
	public void lowerCardZeroesThePrizeAndEndsTheRound() throws Exception {
		toCards();
		int credit = game.mCredit;
		pick(9, 2);
		assertEquals("0", text(game.getCardText(), "mPrize"));
		run(3);
		assertEquals(GameType.Main, scenes().getCurrentType());
		assertEquals(credit, game.mCredit);
		assertEquals(0, game.mWin);
	}

	/** Bet presses, then a spin landing three T8 tiles; returns the Shark scene's bonus. */
	private Bonus1 toShark(int betPresses) {
		startGame();
		run(1);
		for (int i = 0; i < betPresses; i++) {
			touch(game.getButtons().getButton(BTNType.Bet));
		}
		spinTo(THREE_T8);
		assertEquals(GameType.Shark, scenes().getCurrentType());
		Scene scene = scenes().getScene(GameType.Shark);
		for (int i = 0;; i++) {
			if (scene.getChild(i) instanceof Bonus1) {
				return (Bonus1) scene.getChild(i);
			}
		}
	}

	/** Touches the shark of a column after setting the prize it hides. */
	private void shark(Bonus1 bonus, int col, int prize) throws Exception {
		((int[]) field(Bonus1.class, "matrix").get(bonus))[col] = prize;
		touch(((AnimatedSprite[]) field(Bonus1.class, "shark").get(bonus))[col]);
		run(7);
	}

	@Test
	public void sharkPaysPrizeTimesBetAndAFailEndsTheBonus() throws Exception {
		Bonus1 bonus = toShark(0);
		int credit = game.mCredit;
		shark(bonus, 0, 5);
		shark(bonus, 1, 0);
		run(3);
		assertEquals(GameType.Main, scenes().getCurrentType());
		assertEquals(credit + 5 * 9, game.mCredit);
	}

	/** Touches a rope after setting its volume. */
	private void rope(int index, int volume) {
		game.getCheck().getCheck(index).setVolume(volume);
		touch(Check.ROPE_POS_X[index] + 25, Check.ROPE_POS_Y + 96);
		run(4);
	}

	@Test
	public void betOf50ForgivesAFailAndFiveStepsLeadToRopesThenMain() throws Exception {
		Bonus1 bonus = toShark(3);
		assertEquals(90, game.mTotalBet);
		int credit = game.mCredit;
		shark(bonus, 0, 0);
		for (int col = 1; col < 5; col++) {
			shark(bonus, col, 1);
		}
		run(3);
		assertEquals(GameType.Check, scenes().getCurrentType());
		rope(0, 50);
		rope(1, 0);
		run(3);
		assertEquals(GameType.Main, scenes().getCurrentType());
		assertEquals(credit + 4 * 90 + 50 * 90, game.mCredit);
	}

	private String pages() {
		String shown = "";
		for (Sprite page : game.getHelp().helps) {
			shown += page.isVisible() ? "1" : "0";
		}
		return shown;
	}

	@Test
	public void menuOpensHelpWhosePagesWrapAndExitGoesBack() throws Exception {
		toCards();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(GameType.Help, scenes().getCurrentType());
		run(1);
		Help help = game.getHelp();
		for (int i = 0; i < 4; i++) {
			touch(help.navigateAreas[2]);
		}
		assertEquals("00001", pages());
		touch(help.navigateAreas[2]);
		assertEquals("10000", pages());
		touch(help.navigateAreas[0]);
		assertEquals("00001", pages());
		touch(help.navigateAreas[1]);
		run(1);
		assertEquals(GameType.Cards, scenes().getCurrentType());
	}
}
