/*
 * Drives the Facebook items of HomeScreen's "Much more" dialog against a local game server on port
 * 8765, started before and stopped after each test. Setup gives the player 1100 credits. Teardown
 * clears the recorded posts and the StaticData sign-in fields and passes the seed to
 * ShopTest.restore, so no state carries into the next test. The tests check the posted messages
 * and the stored token, and the world-wide list merged with the player's own score. They also
 * cover the toast when the server is down and that offline items do nothing.
 */
package ru.galrifen.games.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.galrifen.games.island.ShopTest.get;
import static ru.galrifen.games.island.ShopTest.idle;
import static ru.galrifen.games.island.ShopTest.startHome;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;

import gameserver.GameServer;

import net.robotmedia.billing.BillingController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.galrifen.games.island.db.DbHelper;
import ru.galrifen.games.island.model.StaticData;

/** Facebook from "Much more": posting the high score and the world-wide scores. */
public class FacebookTest extends GameTestBase {
	/**
	 * Positions of the two Facebook items in the "Much more" list, used both to pick the row's
	 * child view and as the click position.
	 */
	private static final int POST_HIGH_SCORE = 2, WORLD_SCORES = 3;
	private final Application app = RuntimeEnvironment.getApplication();
	private final String seed = SaveGoldCoin.seedWith16Chars;
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		BillingController.reset();
		server = GameServer.start(8765);
		// This is the credit that appears in each posted message and as "Me 1100" in the
		// world-wide list.
		new StorePrefrence(app).TotalCredit(1100);
	}

	@After
	public void tearDown() {
		// Null when a test stopped the server itself and cleared the field, so it is not stopped
		// twice.
		if (server != null) {
			server.stop();
		}
		ShopTest.restore(seed);
		Facebook.POSTS.clear();
		StaticData.accesstoken = null;
		StaticData.userid = "";
		StaticData.Lastdate = null;
		StaticData.isLastdatefromDB = "";
	}

	/** Opens "Much more" and picks an item. */
	private static void more(HomeScreen home, int item) {
		home.findViewById(R.id.btnmuchmore).performClick();
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.muchmorelist);
		// performItemClick takes the row view, its position and its id, all derived here from the
		// one item index.
		list.performItemClick(list.getChildAt(item), item, item);
		idle();
	}

	private void postTo(HomeScreen home, int wall) {
		more(home, POST_HIGH_SCORE);
		ShadowDialog.getLatestDialog().findViewById(wall).performClick();
		idle();
	}

	private String token() {
		// Reads the token the Facebook client saved in its own preferences file; null means no
		// sign-in stored one.
		return app.getSharedPreferences("facebook-credentials", Context.MODE_PRIVATE).getString("access_token", null);
	}

	@Test
	public void postHighScoreSignsInOnceAndPostsTheCreditToTheChosenWall() {
		HomeScreen home = startHome();
		postTo(home, R.id.yourwallBUT);
		assertEquals(app.getString(R.string.FB_Posting_User_Message), ShadowToast.getTextOfLatestToast());
		String token = token();
		assertNotNull(token);

		postTo(home, R.id.appwallBUT);
		assertEquals(app.getString(R.string.FB_Posting_App_Message), ShadowToast.getTextOfLatestToast());
		// An unchanged token after the second post shows the session was reused instead of signing
		// in again.
		assertEquals("signed in only once", token, token());
		assertEquals(2, Facebook.POSTS.size());
		assertEquals("me/feed", Facebook.POSTS.get(0)[0]);
		// Posts are recorded in order: the player's feed first, then the app page's feed.
		assertEquals("island.slots/feed", Facebook.POSTS.get(1)[0]);
		for (String[] post : Facebook.POSTS) {
			assertEquals("My score in Island is 1100", post[1]);
		}
	}

	@Test
	public void worldWideScoresAreStoredAndTheTopTenShownWithThePlayerAsMe() {
		// Seeds the server with eleven other players P1 to P11 scoring 200 to 2200 before
		// HomeScreen starts, so its fetch sees them.
		for (int i = 1; i <= 11; i++) {
			get("worldscore.php?user_id=" + i + "&name=P" + i + "&score=" + i * 200 + "&lastdate=");
		}
		HomeScreen home = startHome();
		more(home, WORLD_SCORES);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(10, list.getAdapter().getCount());
		// Sorted by score, 1100 falls between P6 at 1200 and P5 at 1000, so the player shows
		// seventh as "Me" and P2 and P1 drop out of the ten shown.
		String[] expected = { "P11 2200", "P10 2000", "P9 1800", "P8 1600", "P7 1400", "P6 1200", "Me 1100",
				"P5 1000", "P4 800", "P3 600" };
		for (int i = 0; i < 10; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.nameTV)).getText() + " "
					+ ((TextView) row.findViewById(R.id.scoreTV)).getText());
		}
		DbHelper db = new DbHelper(app);
		db.openDataBase();
		// All twelve scores, eleven players plus the player, are stored locally though only ten
		// are shown.
		assertEquals(12, DatabaseUtils.queryNumEntries(db.MyDB(), "Score"));
		db.close();
	}

	@Test
	public void noWorldWideScoresShowTheToast() {
		// With no server the GET answers "", the fetch returns an empty list and the toast is
		// shown instead.
		server.stop();
		server = null;
		more(startHome(), WORLD_SCORES);
		assertEquals(app.getString(R.string.See_Worldwide_Score), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineFacebookItemsShowNoConnection() {
		HomeScreen home = startHome();
		// Going offline after HomeScreen has started means the check happens when an item is
		// picked.
		ShopTest.offline();
		for (int item : new int[] { POST_HIGH_SCORE, WORLD_SCORES }) {
			ShadowToast.reset();
			more(home, item);
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
			// The dialog closes even though the item did nothing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertTrue(Facebook.POSTS.isEmpty());
		// No post and no stored token: both items stop before any sign-in.
		assertEquals(null, token());
	}
}
