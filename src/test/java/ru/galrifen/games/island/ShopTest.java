package ru.galrifen.games.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import gameserver.GameServer;

import java.io.File;

import net.robotmedia.billing.BillingController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ru.galrifen.games.island.db.InAppDbHelper;
import ru.galrifen.games.island.parser.JSONParser;

/** The coins shop and its pending purchases, against the local game server and billing stand-ins. */
public class ShopTest extends GameTestBase {
	static final String SERVER = "http://localhost:8765/";
	static final String DEVICE = "355000000000001";
	static final File PURCHASE_DB = new File("/data/data/ru.galrifen.games.island/databases/CasinoSlotInAppTrack.sqlite");
	private GameServer server;
	private StorePrefrence prefs;
	private final String seed = SaveGoldCoin.seedWith16Chars;

	@Before
	public void setUp() throws Exception {
		SQLiteDatabase.deleteDatabase(PURCHASE_DB);
		BillingController.reset();
		server = GameServer.start(8765);
		prefs = new StorePrefrence(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
		restore(seed);
		SQLiteDatabase.deleteDatabase(PURCHASE_DB);
	}

	/** Undoes HomeScreen's statics: billing observers, the activity stack, the coin file's seed. */
	static void restore(String seed) {
		BillingController.reset();
		Constant.activity_stack.clear();
		SaveGoldCoin.seedWith16Chars = seed;
	}

	/** HomeScreen started as Android does, for a phone with an e-mail account; AsyncTasks run at once. */
	static HomeScreen startHome() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		install();
		ActivityController<HomeScreen> c = Robolectric.buildActivity(HomeScreen.class);
		Context base = c.get().getBaseContext();
		shadowOf(AccountManager.get(base)).addAccount(new Account("player@example.com", "com.google"));
		shadowOf((TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
		HomeScreen home = c.setup().get();
		idle();
		return home;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static String get(String path) {
		return new JSONParser().getJSONFromUrl(SERVER + path);
	}

	/** The purchase table as "id:status" rows, or null when it is empty. */
	private static String purchases() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(PURCHASE_DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.stringForQuery(db, "SELECT group_concat(id || ':' || purchase_status) FROM purchase", null);
		} finally {
			db.close();
		}
	}

	private static ListView packs(HomeScreen home) {
		home.findViewById(R.id.btnbuycoin).performClick();
		idle();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.coinlist);
	}

	@Test
	public void buyRegistersThePackAndBillingsPurchaseAddsItsCoins() {
		prefs.storeEarncoin(3);
		prefs.TotalCoin(3);
		HomeScreen home = startHome();
		ListView list = packs(home);
		int[] images = { R.drawable.call_1, R.drawable.call_2, R.drawable.call_3, R.drawable.call_4, R.drawable.call_5, R.drawable.call_6 };
		assertEquals(6, list.getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(images[i], shadowOf(list.getChildAt(i).findViewById(R.id.imgset).getBackground()).getCreatedFromResId());
		}
		list.getChildAt(2).findViewById(R.id.buttonbuy).performClick();
		idle();
		assertEquals("1:pending", purchases());

		BillingController.recordPurchase("coins_40", "order-1");
		idle();
		assertEquals("billing was asked to buy coins_40", home.getPackageName(),
				BillingController.getTransactions(home).get(0).packageName);
		assertEquals("1:complete", purchases());
		assertEquals(40, (int) prefs.getBuyCoin().get("buycoins"));
		assertEquals(43, (int) prefs.getTotalCoin().get("totalcoin"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Congratulations!", shadowOf(done).getTitle().toString());
		assertEquals("You have purchased 40 gold coins.", shadowOf(done).getMessage().toString());
	}

	@Test
	public void buyCoinsInMuchMoreOpensThePacksOnAFreshInstall() {
		HomeScreen home = startHome();
		home.findViewById(R.id.btnmuchmore).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.muchmorelist)).performItemClick(null, 5, 5);
		idle();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.coinlist);
		assertEquals(6, list.getCount());
		list.getChildAt(0).findViewById(R.id.buttonbuy).performClick();
		idle();
		assertEquals("1:pending", purchases());
	}

	@Test
	public void offlineBuyShowsNoConnectionAndSendsNothing() {
		HomeScreen home = startHome();
		offline();
		packs(home).getChildAt(0).findViewById(R.id.buttonbuy).performClick();
		idle();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(purchases());
		assertEquals("{\"purchase\":[]}", get("purchase.php?purchase_id=1"));
	}

	@Test
	public void resumeAppliesWhatTheServerDidForPendingPurchases() throws Exception {
		InAppDbHelper db = new InAppDbHelper(RuntimeEnvironment.getApplication());
		db.createDataBase();
		db.openDataBase();
		for (int coins : new int[] { 40, 80 }) {
			String answer = get("index.php?device_id=" + DEVICE + "&coin=" + coins + "&lastcoin=0");
			db.insertquery(new JSONObject(answer).getJSONArray("casino").getJSONObject(0).getString("newinsertquery"));
		}
		db.close();
		get("purchase.php?purchase_id=2&purchase_email=player@example.com");
		get("updatepurchase.php?device_id=" + DEVICE + "&earnedcoin=7&purchaseid_list=0");
		prefs.storeEarncoin(2);
		prefs.storeBuycoin(5);

		startHome();
		assertEquals("1:pending,2:complete", purchases());
		assertEquals(7, (int) prefs.getEarnCoin().get("earncoins"));
		assertEquals(85, (int) prefs.getBuyCoin().get("buycoins"));
		assertEquals(92, (int) prefs.getTotalCoin().get("totalcoin"));
	}
}
