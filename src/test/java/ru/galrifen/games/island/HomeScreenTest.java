/*
 * Checks the menu activity and the screens it leads to, building each activity from the intent the
 * previous one started. Billing support, the level choice and the stored level live in static
 * fields and preferences that outlast a test, and purchases live in a database file. Setup and
 * teardown therefore reset the billing controller, delete that file and put the level back to
 * "level0" with no stored level. Tests cover returning to and restarting the game, changing the
 * level layout, and the "Much more" items online and offline. They also check the help pages,
 * which dialog exit and back choose, and the billing-unsupported dialog.
 */
package ru.galrifen.games.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import net.robotmedia.billing.BillingController;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galrifen.games.island.Buttons.BTNType;

/** The menu screen: HomeScreen and what it opens (level choice, Much more, help, exit and billing dialogs). */
public class HomeScreenTest extends GameTestBase {
	/**
	 * Deleted before each test so no purchase record carries over from an earlier one.
	 */
	private static final File PURCHASE_DB = new File("/data/data/ru.galrifen.games.island/databases/CasinoSlotInAppTrack.sqlite");

	@Before
	public void setUp() {
		BillingController.reset();
		PURCHASE_DB.delete();
		install();
	}

	@After
	public void tearDown() {
		BillingController.reset();
		SelectLevelActivity.lvlChange = "level0";
		// Clearing the stored level lets the next game start without a saved layout.
		new StorePrefrence(RuntimeEnvironment.getApplication()).storeLevel(null);
	}

	private static HomeScreen home() {
		return Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	/** Starts the activity that from asked for, as Android would. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the started intent targets another class; the new activity is then
		// built from that same intent so its extras arrive.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void back(Activity a) {
		// Sends both the down and the up event, as a real key press does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Picks a "Much more" item; returns the intent it started, or null. */
	private static Intent muchMore(HomeScreen home, int position) {
		home.findViewById(R.id.btnmuchmore).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		((ListView) list.findViewById(R.id.muchmorelist)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// Every item, whether it starts something or not, must close the list.
		assertFalse(list.isShowing());
		// Null when the item started no activity, as happens offline or for the exit item.
		return shadowOf(home).getNextStartedActivity();
	}

	private static String latestDialogTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d).getTitle().toString();
	}

	/** Whether the Main scene shows the cap (the plain sprite at the cap's place). */
	private static boolean capShown() {
		Scene main = scenes().getScene(GameType.Main);
		for (int i = 0; i < main.getChildCount(); i++) {
			Entity e = main.getChild(i);
			// AnimatedSprite extends Sprite, so it is excluded to match only the plain sprite at
			// the cap's coordinates.
			if (e instanceof Sprite && !(e instanceof AnimatedSprite) && e.getX() == Animations.CAP_POS_X
					&& e.getY() == Animations.CAP_POS_Y) {
				return e.isVisible();
			}
		}
		// Fails instead of returning false, so a missing cap is never read as a hidden one.
		throw new AssertionError("no cap");
	}

	/** Back in the game, "Change level", then the level's button: the game started again. */
	private IslandActivity changeLevel(int levelButton) {
		IslandActivity old = game;
		back(old);
		HomeScreen home = follow(old, HomeScreen.class);
		home.findViewById(R.id.btnchangelvl).performClick();
		// HomeScreen finishes as soon as Change level is pressed, before a level is picked.
		assertTrue(home.isFinishing());
		SelectLevelActivity select = follow(home, SelectLevelActivity.class);
		select.findViewById(levelButton).performClick();
		// Picking the level finishes the old game; the new one is built from SelectLevelActivity's
		// intent.
		assertTrue(old.isFinishing());
		game = follow(select, IslandActivity.class);
		run(1);
		return game;
	}

	@Test
	public void backOpensHomeScreenAndPlayGameGoesOnWithTheGame() {
		// The controller is kept so the game can be paused and resumed as the system does while
		// HomeScreen is on top.
		ActivityController<IslandActivity> controller = Robolectric.buildActivity(IslandActivity.class).setup();
		game = controller.get();
		run(1);
		back(game);
		controller.pause();
		HomeScreen home = follow(game, HomeScreen.class);
		home.findViewById(R.id.btnplaygame).performClick();
		assertTrue(home.isFinishing());
		controller.resume();
		// The resumed game is the same instance and still takes touches: one Lines press wraps 9
		// lines to 1.
		assertFalse(game.isFinishing());
		touch(game.getButtons().getButton(BTNType.Lines));
		run(1);
		assertEquals(1, game.mLinePlay);
	}

	@Test
	public void changeLevelRestartsTheGameInThatLayoutAndTheNextStartKeepsIt() throws Exception {
		startGame();
		run(1);
		changeLevel(R.id.btnlevel2);
		// The level 2 button sets lvlChange to "level1"; that layout shows the credit in mCreditc
		// and hides the cap.
		assertEquals("level1", SelectLevelActivity.lvlChange);
		assertEquals("" + game.mCredit, text(game.getText(), "mCreditc"));
		assertFalse(capShown());

		// Setting "level0" by hand and starting again still gives level 2's layout, so the choice
		// is kept apart from this field.
		SelectLevelActivity.lvlChange = "level0";
		startGame();
		run(1);
		assertEquals("" + game.mCredit, text(game.getText(), "mCreditc"));

		changeLevel(R.id.btnlevel1);
		// The level 1 button sets lvlChange to "change" and brings back the mCredit text and the
		// cap.
		assertEquals("change", SelectLevelActivity.lvlChange);
		assertEquals("" + game.mCredit, text(game.getText(), "mCredit"));
		assertTrue(capShown());
	}

	@Test
	public void muchMoreStartsShareLikeRateAndWebsiteOrSaysOfflineAndExitRunsTheExitCode() {
		HomeScreen home = home();
		// Position 0 is Share: a chooser wrapping an ACTION_SEND whose text carries the store
		// link.
		Intent chooser = muchMore(home, 0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("ISLAND", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.Google_Play_Secure_URL)));
		// Positions 1, 4 and 6 open web pages by ACTION_VIEW, matched in order to the three string
		// resources.
		int[] items = {1, 4, 6};
		int[] urls = {R.string.FB_Page_URL, R.string.Play_Market_URL, R.string.Developer_URL};
		for (int i = 0; i < items.length; i++) {
			Intent view = muchMore(home, items[i]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(home.getString(urls[i]), view.getDataString());
		}

		// With no active network the four web items start nothing and toast instead.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int position : new int[] {0, 1, 4, 6}) {
			ShadowToast.reset();
			assertNull(muchMore(home, position));
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		}

		// Position 8 starts no activity but shows the same dialog the exit path picks, here "Like
		// Island".
		assertNull(muchMore(home, 8));
		assertEquals("Like Island", latestDialogTitle());
	}

	@Test
	public void helpInMuchMoreOpensHelpActivityWithItsFivePages() {
		HomeScreen home = home();
		// Position 7 opens HelpActivity, which must show five pages, each with an image.
		Intent intent = muchMore(home, 7);
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		LinearLayout pages = (LinearLayout) help.findViewById(R.id.helppages);
		assertEquals(5, pages.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertNotNull(((ImageView) pages.getChildAt(i)).getDrawable());
		}
	}

	@Test
	public void exitAndBackSaveTheScoreAndShowTheDialogTheCountersPick() throws Exception {
		new StorePrefrence(RuntimeEnvironment.getApplication()).TotalCredit(1234);
		HomeScreen home = home();
		// Today's day of the year, so the last row marks a first launch on the current day.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// app openings, general openings, first launch day -> dialog
		int[][] counters = {{0, 0, 0}, {1, 8, 0}, {1, 1, 0}, {0, 0, today}};
		// Each counters row pairs with one title: all zero gives "Like Island", one app opening
		// with eight general openings gives "Rate Island", and a first launch today gives "Exit
		// Island".
		String[] titles = {"Like Island", "Rate Island", "Exit Island", "Exit Island"};
		for (int i = 0; i < counters.length; i++) {
			home.getSharedPreferences("app_opening", 0).edit().putInt("app_opening", counters[i][0]).commit();
			home.getSharedPreferences("general_opening", 0).edit().putInt("general_opening", counters[i][1]).commit();
			home.getSharedPreferences("FirstLaunchDate", 0).edit().putInt("FirstLaunchDate", counters[i][2]).commit();
			// Even rows press the exit button and odd rows press Back, so both paths are shown to
			// choose by the same counters.
			if (i % 2 == 0) {
				home.findViewById(R.id.mexit).performClick();
			} else {
				back(home);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[i], latestDialogTitle());
		}
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the exit dialog and leaves the activity running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		// Exit or Back saved the 1234 credit both in preferences and as plain text in the score
		// file.
		assertEquals(1234, PreferenceManager.getDefaultSharedPreferences(home).getInt("getScore", 0));
		FileInputStream in = home.openFileInput(HomeScreen.SCORE_FILE);
		byte[] b = new byte[16];
		// read returns how many bytes came, so the string holds only the digits written.
		assertEquals("1234", new String(b, 0, in.read(b)));
		in.close();
	}

	@Test
	public void billingNotSupportedShowsItsDialog() {
		// A HomeScreen with billing supported shows no alert; after setBillingSupported(false) a
		// new one shows the not-supported dialog.
		home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		BillingController.setBillingSupported(false);
		HomeScreen home = home();
		assertEquals(home.getString(R.string.billing_not_supported_title), latestDialogTitle());
	}
}
