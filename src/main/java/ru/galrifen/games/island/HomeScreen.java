/*
 * Runs the game's home menu, with buttons for play, level choice, coin purchase, a nine-entry
 * "much more" menu and exit, plus the background work behind them. A coin purchase takes three
 * steps: a row tap reports the attempt to the server, the billing observer's PURCHASED callback
 * asks the server to confirm it, and the confirmed coins go into StorePrefrence, the local
 * purchase database and an encrypted coin file. On each resume the ids of pending purchases go to
 * the server, and any coins it returns are credited. Facebook login, wall posting and the score
 * lists share the mFacebook, checkposition and db fields. On exit, one of several prompts is
 * chosen from stored open counters and the install day.
 */
package ru.galrifen.games.island;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.model.Transaction.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;
import ru.galrifen.games.island.db.DbHelper;
import ru.galrifen.games.island.db.InAppDbHelper;
import ru.galrifen.games.island.model.OnNotifyUpdateFacebook;
import ru.galrifen.games.island.model.OnNotifyUpdateWorldwide;
import ru.galrifen.games.island.model.StaticData;
import ru.galrifen.games.island.parser.FacebookParser;
import ru.galrifen.games.island.parser.JSONParser;
import ru.galrifen.games.island.parser.WorldWideScoreParser;

/**
 * Activity that is also the click listener for its five buttons and the callback target of
 * FacebookParser and WorldWideScoreParser. Most state lives in fields shared by the UI thread, the
 * AsyncTask subclasses and the billing callbacks.
 */
public class HomeScreen extends Activity implements OnClickListener, OnNotifyUpdateFacebook,OnNotifyUpdateWorldwide{
	/**
	 * Working coin count: onCreate loads the stored total into it, and the purchase tasks reuse it
	 * to hold the updated buy-coin count before saving.
	 */
	int coindis=0;
	StorePrefrence sPrefrence;
	public String serverURL;
	/**
	 * Billing item ids, in the same order as the coin labels and prices built in
	 * inApppurchaseDialog, so one row position selects all three. Position 2 gives "40 gold
	 * coins", "$6.00" and the coin40 id.
	 */
	ArrayList<String> tag=new ArrayList<String>();
	private AbstractBillingObserver mBillingObserver;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 6;
	private static final String TAG = "BillingTag";
	private ProgressDialog progressDialog;
	private String responset;
	/**
	 * Tells LoginDialogListener what to do after a successful login: 2 runs FacebookParser, 3 runs
	 * WorldWideScoreParser, and any other value posts the credit score to the wall.
	 */
	int checkposition = 0;
	private boolean isexception = false;
	/**
	 * Set by sendinfotoServer while a purchase is being reported and cleared by purchaseInfoget;
	 * getPendingData skips its sync while it is set.
	 */
	public boolean inappcheck = false;
    String getcoinURL;
    DbHelper db;
	private FacebookValuesStore facebookValuesStore;
	ArrayList<FacebookValuesStore> toptenarrylist,toptenarrylistwithfriend;
	ListView mListView;
	private ArrayList<FacebookValuesStore> valuesStores;
	private ArrayList<String> FriendList;
	String gamename,deviceid,devicename,message,message2;
	public static String DSS_Prefix="";
	String primary_email,purchase_id,purchase_id2;
	SaveGoldCoin saveGoldCoin;
	Button playgame,changelvl,buycoins,exitfromapp,muchmore;
	public static int coinCount = 0;
	private Dialog  _inAppPdialog;
	boolean isNetwork;
	String pendingurl;
	String purchase_email;
	String purchaseurl;
	String purchased_coin;
	String last_coin,total_coin;
	String lastcoin;
	String coinPositionmsg,bcoin,price,orderID;
    /**
     * Lets purchaseInfoget show the congratulations alert once per purchase; each buy-button tap
     * resets it.
     */
    boolean showalertd=false;
	AlertDialogManager alert = new AlertDialogManager();
    long purchaseTime;
	ListView listinapp;
	InAppListAdapter inAppListAdapter;
    InAppDbHelper dbHelper;
	ArrayList<String> listcoins=new ArrayList<String>();
	ArrayList<String> listcoinsprice =new ArrayList<String>();
   	ArrayList<Integer> listimages =new ArrayList<Integer>();
	ArrayList<String> option =new ArrayList<String>();
    JSONParser jsonParser = new JSONParser();
    private Facebook mFacebook;
	
	private ProgressDialog pdialog;
	String jsonstring;
    private static final String KEY = "facebook-credentials";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
	private static final String[] PERMISSIONS = new String[] {"publish_stream"};
	muchmoreAdapter mAdapter;
	private Dialog _aDialog;
	Dialog _muchmoredialog;
	/**
	 * Graph path prefix for postToWall, chosen by the buttons in Dialogshow.
	 */
	private String postingID;
	public static final String SCORE_FILE="score";
	public static final String THE_DAY="theDay";
	public static final String ON_OFF="onOff";
	private static String APP_OPENING = "app_opening";
	private static String GENERAL_OPENING = "general_opening";
	private static String FIRST_LAUNCH_DATE = "FirstLaunchDate";
	private static String EXIT_PERIOD_LIKE = "exitPeriodLike";
	private final long mMilliseconds = 30000L;
	private final long mHighScoreCountdown = 60000L;
	private final int TWITTER_APP_OPENS_NUMBER = 12;
	private final int TWITTER_APP_CONTIUED_OPENS_NUMBER = 20;
	private final int FB_HIGHSCORE_APP_OPENS_NUMBER = 5;
	/**
	 * Divisors for the exit prompts in OnBackPressedCode and offsets written by the like prompt's
	 * buttons; the worked counts are given there.
	 */
	private final int RATE_APP_EXITS_NUMBER = 10;
	private final int RATE_APP_CONTINUED_EXITS_NUMBER = 30;
	private final int FB_LIKE_APP_EXITS_NUMBER = 3;
	private final int FB_LIKE_APP_CONTINUED_EXITS_NUMBER = 20;
	/**
	 * Path of the in-app purchase database. Its existence gates getPendingData, and the buy-coins
	 * button creates it through InAppDbHelper.createDataBase when it is absent.
	 */
	File dbtest =  new File("/data/data/ru.galrifen.games.island/databases/CasinoSlotInAppTrack.sqlite");
	ArrayList<String> emailadd =new  ArrayList<String>();
	/**
	 * Filled from resources on each resume; share and the worldwide-score menu entry build
	 * Facebook sessions with it.
	 */
	public static String APP_ID = "";
	
	/**
	 * Loads the stored coin total and wires the buttons. It then registers the billing observer
	 * before asking whether billing and subscriptions are supported, so the answers reach
	 * onBillingChecked and onSubscriptionChecked through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveGoldCoin = new SaveGoldCoin();
		sPrefrence = new StorePrefrence(HomeScreen.this);
		// StorePrefrence must exist before this call because getTotCN reads through it.
		coindis = getTotCN();
		serverURL = getResources().getString(R.string.parseURL);
		setContentView(R.layout.homescreen);
		playgame = (Button) findViewById(R.id.btnplaygame);
		changelvl = (Button) findViewById(R.id.btnchangelvl);
		buycoins  = (Button) findViewById(R.id.btnbuycoin);
		muchmore = (Button) findViewById(R.id.btnmuchmore);
		exitfromapp = (Button) findViewById(R.id.mexit);
		
		playgame.setOnClickListener(this);
		changelvl.setOnClickListener(this);
		buycoins.setOnClickListener(this);
		muchmore.setOnClickListener(this);
		exitfromapp.setOnClickListener(this);
		
		// Item ids are listed in the same order as the coin rows; changing one list means changing
		// the others to match.
		tag.add(getResources().getString(R.string.coin10));
		tag.add(getResources().getString(R.string.coin20));
		tag.add(getResources().getString(R.string.coin40));
		tag.add(getResources().getString(R.string.coin80));
		tag.add(getResources().getString(R.string.coin160));
		tag.add(getResources().getString(R.string.coin250));
		

		// Forwards each billing callback to the activity's public method of the same name.
		mBillingObserver = new AbstractBillingObserver(this) {
		            @Override
		            public void onBillingChecked(boolean supported) {
		                HomeScreen.this.onBillingChecked(supported);
		            }
		            
		            @Override
		            public void onPurchaseStateChanged(String itemId, PurchaseState state) {
		                HomeScreen.this.onPurchaseStateChanged(itemId, state);
		            }
		            
			        @Override
			        public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
			            HomeScreen.this.onRequestPurchaseResponse(itemId, response);
			        }
			        
			        @Override
			        public void onSubscriptionChecked(boolean supported) {
			            HomeScreen.this.onSubscriptionChecked(supported);
			        }
			    };
		    BillingController.registerObserver(mBillingObserver);
		    BillingController.checkBillingSupported(this);
		    BillingController.checkSubscriptionSupported(this);
		    Constant.activity_stack.add(this);
			
	}
	/**
	 * Refreshes device identity and account email each time the screen returns, then tries the
	 * pending-purchase sync. The device id from TelephonyManager becomes both the SaveGoldCoin
	 * seed and the key passed with the coin total to EncodeDecodeAES.
	 */
	@Override
	protected void onResume() {
			super.onResume();
			TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			SaveGoldCoin.seedWith16Chars = tm.getDeviceId();
			deviceid = tm.getDeviceId();
			// Builds a space-separated description of manufacturer, model, release and SDK level,
			// e.g. "MAKER MODEL 4.0.4 15". The request tasks later encode these spaces as %20.
			devicename = new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).append(" ").append(Build.VERSION.RELEASE).append(" ").append(Build.VERSION.SDK_INT).toString();
			gamename = getResources().getString(R.string.game_name);
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(this).getAccounts();
			// Each account name that matches the platform email pattern is appended. The first
			// element of emailadd is sent as the user's email in the server requests.
			for (Account account : accounts){
				if (emailPattern.matcher(account.name).matches()){
					primary_email = account.name;
					if(!primary_email.equals(null)){
						emailadd.add(primary_email);
					}
				}
			}
			APP_ID = getString(R.string.FB_App_ID);
			System.out.println("=======on resume called============");
			
			getPendingData();
	}
	/**
	 * Runs only when online and when the purchase database file exists. It collects the ids of
	 * rows whose purchase_status is pending and builds getcoinURL with the device, game,
	 * earned-coin count and email, then starts pendingData. dbHelper stays assigned here for
	 * pendingData.onPostExecute to reuse.
	 */
	public void getPendingData(){
        if(StaticData.isOnline(HomeScreen.this)){
		    if(dbtest.exists()){
		       	 dbHelper = new InAppDbHelper(this);
					dbHelper.openDataBase();
					Cursor cursor = getpendindID();
					String appendid = new String();
					String prifix = "";
					cursor.moveToFirst();
					if(cursor != null){
						// Walks the cursor row by row. prifix is empty for the first id, so ids 4
						// and 7 join as "4,7"; when no rows exist the list becomes "0".
						for(int i = 0; i < cursor.getCount(); i++){
							System.out.println("======="+"id====="+cursor.getString(cursor.getColumnIndex("id")));
							appendid += prifix+cursor.getString(cursor.getColumnIndex("id"));
							prifix=",";
							cursor.moveToNext();
						}	cursor.close();
							dbHelper.close();	}
					if(appendid == null || appendid.equals(" ") ||  appendid.length() == 0){
						appendid = "0";}
					System.out.println("======"+"appendid===="+appendid);
					System.out.println("======"+"gettotalearncoin()===="+gettotalearncoin());
					String email = "";
					// Falls back to an empty email when no matching account was found.
					if(!emailadd.isEmpty() && emailadd.get(0).length() != 0 && !emailadd.get(0).equals(null)){
						email = emailadd.get(0);}
					getcoinURL = ""+serverURL+"updatepurchase.php?purchaseid_list="+appendid+"&device_id="+deviceid+"&game_name="+gamename+"&earnedcoin="+gettotalearncoin()+"&device_name="+devicename+"&email="+email;
					// Skipped while a purchase started by a buy tap is still being confirmed.
					if (!inappcheck) {
						new pendingData().execute();}
		       }else
					Log.d("Db Exists","Database does not exist "+dbtest.exists());
		}
        else
		Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
    }
    /**
     * Needs dbHelper opened first; the caller closes the returned cursor.
     */
    public Cursor getpendindID(){
    	String query ="SELECT id from " + "purchase" + " where purchase_status='pending'";
        Cursor cursor = dbHelper.MyInAppDB().rawQuery(query, null);
		return cursor;
    }
	/**
	 * Play closes this screen, level change opens SelectLevelActivity and closes this one, "much
	 * more" rebuilds its menu from an empty option list, and exit runs the exit-prompt logic.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnplaygame:
			this.finish();
			break;
		case R.id.btnchangelvl:
			Intent gotoselectlvl=new Intent(HomeScreen.this,SelectLevelActivity.class);
			startActivity(gotoselectlvl);
			this.finish();
			break;
		case R.id.btnbuycoin:
			// Creates the purchase database before the dialog so later purchase steps find the
			// file; an IOException is only printed.
			if(!dbtest.exists()){
				dbHelper = new InAppDbHelper(this);
				try {
					dbHelper.createDataBase();
				} catch (IOException e) {
					e.printStackTrace();}}
			// Emptied first because inApppurchaseDialog appends the six labels and prices again;
			// without this, a second opening would list twelve rows.
			listcoins.clear();
			listcoinsprice.clear();
			inApppurchaseDialog();
			break;
		case R.id.btnmuchmore:
			option.clear();
			openMuchMoreDialog();
			break;

		case R.id.mexit:
			OnBackPressedCode();
			break;
		}

	}

	/**
	 * Current time in whole seconds since the epoch; for example, 1,700,000,000,123 ms gives
	 * 1,700,000,000. IntentAndKillApp passes this value to IslandActivity.
	 */
	public int ExitTimeCount(){
		return (int) (System.currentTimeMillis() / 1000L);
	}
	
	
	/**
	 * Shows the coin store as a panel-themed dialog. Labels, prices and images are appended in the
	 * same order as tag, and the adapter's row count follows listcoins. Buying happens through
	 * each row's button in InAppListAdapter.onClick, not through the list's item click.
	 */
	public void inApppurchaseDialog(){
		_inAppPdialog = new Dialog(HomeScreen.this, android.R.style.Theme_Panel);
		_inAppPdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_inAppPdialog.setCancelable(true);
		_inAppPdialog.setContentView(R.layout.buycoinscreen);
		listcoins.add("10 gold coins");
		listcoins.add("20 gold coins");
		listcoins.add("40 gold coins");
		listcoins.add("80 gold coins");
		listcoins.add("160 gold coins");
		listcoins.add("250 gold coins");
		listcoinsprice.add("$2.00");
		listcoinsprice.add("$3.50");
		listcoinsprice.add("$6.00");
		listcoinsprice.add("$11.50");
		listcoinsprice.add("$22.00");
		listcoinsprice.add("$32.00");
		listimages.add(R.drawable.call_1);
		listimages.add(R.drawable.call_2);
		listimages.add(R.drawable.call_3);
		listimages.add(R.drawable.call_4);
		listimages.add(R.drawable.call_5);
		listimages.add(R.drawable.call_6);
	
		listinapp  = (ListView) _inAppPdialog.findViewById(R.id.coinlist);
		Button extbutton = (Button) _inAppPdialog.findViewById(R.id.exitbtn);

		// Closing clears the labels and prices, so the next opening again starts from six rows.
		extbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listcoins.clear();
				listcoinsprice.clear();
				_inAppPdialog.dismiss();
			}
		});
		inAppListAdapter = new InAppListAdapter(listcoins,getApplicationContext());
		listinapp.setAdapter(inAppListAdapter);
		listinapp.setOnItemClickListener(new OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		_inAppPdialog.show();
	}


	/**
	 * Builds a non-cancelable warning alert whose OK button only closes it; it serves the
	 * billing-not-supported dialog id.
	 */
	private Dialog createDialog(int titleId, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
            .setIcon(android.R.drawable.stat_sys_warning)
            .setMessage(messageId)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
    
	  /**
	   * Reached through the observer after checkBillingSupported. With billing available it
	   * restores past transactions; otherwise it asks the framework to show dialog id 6, which
	   * onCreateDialog maps to createDialog.
	   */
	  public void onBillingChecked(boolean supported) {
	        if (supported) {
	        restoreTransactions();
	        } else {
	            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
	        }
	    }
	  /**
	   * Unregisters the observer registered in onCreate, so billing callbacks stop reaching this
	   * activity once it is destroyed.
	   */
	  @Override
	    protected void onDestroy() {
	        BillingController.unregisterObserver(mBillingObserver);
	        Log.d("destroy","destroy 1590");
	        super.onDestroy();
	    }
	  
	    /**
	     * Only the PURCHASED state leads to updateOwnedItems, which asks the server to confirm the
	     * purchase; every state is logged.
	     */
	    public void onPurchaseStateChanged(String itemId, PurchaseState state) {
	    	if(state.equals(PurchaseState.PURCHASED)){
	    		updateOwnedItems();
	    	}
	        Log.i(TAG, "onPurchaseStateChanged() itemId: " + itemId);
	        Log.i(TAG, "onPurchaseStateChanged() state: " + state);
	    }

	    public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
	        Log.i(TAG, "onRequestPurchaseResponse() itemId: " + itemId);
	        Log.i(TAG, "onRequestPurchaseResponse() response: " + response);
			if(response.equals("RESULT_USER_CANCELED"))
				progressDialog.dismiss();
	    }
	    
	    public void onSubscriptionChecked(boolean supported) {
	    }
	    /**
	     * Asks the billing library to restore transactions only when the observer reports that
	     * they were not restored yet.
	     */
	    private void restoreTransactions() {
	        if(!mBillingObserver.isTransactionsRestored()) {
	            BillingController.restoreTransactions(this);
	        }
	    }
	    
	    /**
	     * Scans all known transactions and keeps the orderId and purchaseTime of the last
	     * PURCHASED one in list order. It then builds purchaseurl from purchase_id (set by
	     * sendinfotoServer), the first email, the formatted time and the order id, and runs
	     * purchaseInfoget.
	     */
	    private void updateOwnedItems() {
			List<Transaction> transactions = BillingController.getTransactions(this);
			List<String> tItemIds = new ArrayList<String>();
			for (Transaction t : transactions) {
				if(t.purchaseState == PurchaseState.PURCHASED ){
					System.out.println("======"+"t.notificationId======="+t.notificationId);
					System.out.println("======"+"t.developerPayload======="+t.developerPayload);
					System.out.println("======"+"t.orderId======="+t.orderId);
					System.out.println("======"+"t.packageName======="+t.packageName);
					System.out.println("======"+"t.productId======="+t.productId);
					System.out.println("======"+"t.purchaseTime======="+t.purchaseTime);
					orderID = t.orderId;
					purchaseTime = t.purchaseTime;
				}
			}
			// purchaseTime goes through DateTimeIso8601; for example, 0 becomes "1970-01-01
			// 00:00:00" in a UTC time zone.
			purchaseurl = ""+serverURL+"purchase.php?purchase_id="+purchase_id+"&purchase_email="+emailadd.get(0)+"&device_date="+DateTimeIso8601(purchaseTime)+"&transaction_id="+orderID;
			new purchaseInfoget().execute();

			


		}
	/**
	 * Each of these getters reads one entry, such as "totalcoin", out of the map that
	 * StorePrefrence returns.
	 */
	public int getTotCN(){
		
		return sPrefrence.getTotalCoin().get("totalcoin");
	}
	public int getTotalCredit(){
		
		return sPrefrence.getCredit().get("credit");
	}
	public String getLevel(){
		return sPrefrence.getUserDetails().get("level");
	}

	
	/**
	 * Shows the nine-entry menu. The switch in the item listener relies on the order in which the
	 * labels are added here: position 0 shares the game and position 8 exits. Each case dismisses
	 * the menu after acting.
	 */
	public void openMuchMoreDialog(){
		_muchmoredialog = new Dialog(HomeScreen.this);
		_muchmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_muchmoredialog.setCancelable(true);
		_muchmoredialog.setContentView(R.layout.muchmorescreen);
		option.add("Share this game");
		option.add("Like on Facebook");
		option.add("Post High Score");
		option.add("See world-wide Scores");
		option.add("Rate this game");
		option.add("Buy Coins");
		option.add("Visit our website");
		option.add("Help");
		option.add("Exit");

		
		mListView = (ListView) _muchmoredialog.findViewById(R.id.muchmorelist);
		Button extbutton = (Button) _muchmoredialog.findViewById(R.id.mexitbtn);

		extbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				option.clear();
				_muchmoredialog.dismiss();

			}
		});
		mAdapter = new muchmoreAdapter(option,getApplicationContext());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


				switch (position) {
				case 0 :

					// Builds a plain-text share intent whose body holds the header text, the store
					// link and the developer link from resources, then lets the user pick the
					// receiving app.
					if(StaticData.isOnline(HomeScreen.this)){
						Intent i = new Intent(android.content.Intent.ACTION_SEND);
						i.setType("text/plain");
						String app_name_upper = getString(R.string.app_name);
						app_name_upper = app_name_upper.toUpperCase();
						i.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name_upper);
						String sAux = "\n" + getString(R.string.header_text) + ":\n";
						sAux = sAux + getString(R.string.Google_Play_Secure_URL) +
								"\n\n";
						sAux = sAux + getString(R.string.txtweb) +
								"\n" + getString(R.string.Google_Play_Developer_URL);
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "choose one"));
					}
					else{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
					_muchmoredialog.dismiss();
					break;

				case 1:

					if(StaticData.isOnline(HomeScreen.this)){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.FB_Page_URL)));
						startActivity(intent);
					}
					else{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
					_muchmoredialog.dismiss();
					break;


				// Opens the choice between posting to the user's wall and to the app page.
				case 2:
					if(StaticData.isOnline(HomeScreen.this)){
							Dialogshow();
					}
					else{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
					_muchmoredialog.dismiss();
					break;
				case 3:
					// db must be created before any parser callback, because
					// setOnNotifyUpdateWorldwide and insertvalues use it.
					db = new DbHelper(HomeScreen.this);
					try {
						db.createDataBase();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if(StaticData.isOnline(HomeScreen.this)){
						// With a stored valid session the worldwide scores load at once; otherwise
						// checkposition 3 makes LoginDialogListener load them after login.
						mFacebook = new Facebook(HomeScreen.APP_ID);
						restoreCredentials(mFacebook);
						if(!mFacebook.isSessionValid()) {
							checkposition = 3;
							loginAndPostToWall();
						} else {
							WorldWideScoreParser worldWideScoreParser = new WorldWideScoreParser(HomeScreen.this);
							worldWideScoreParser.setOnNotifyUpdateWorldwide(HomeScreen.this);
							worldWideScoreParser.execute();
						}
					}
					else{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
					_muchmoredialog.dismiss();
					break;

				case 4:
					RateTheApp();
					_muchmoredialog.dismiss();
					break;
					
				case 5:
					// Reuses the buy-coins branch of onClick, so the database check and list
					// clearing run the same way.
					onClick(buycoins);
					_muchmoredialog.dismiss();
					break;
				case 6:
					if(StaticData.isOnline(HomeScreen.this)){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.Developer_URL)));
						startActivity(intent);
					}
					else{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
					_muchmoredialog.dismiss();
					break;
				case 7:
					loadHelp();
					_muchmoredialog.dismiss();
					break;
				case 8:
					OnBackPressedCode();
					_muchmoredialog.dismiss();
					break;	
				}


			}

		});
		_muchmoredialog.show();
	}

	private void loadHelp() {
		Intent i = new Intent(HomeScreen.this,HelpActivity.class);
		startActivity(i);
	}
	/**
	 * Opens the store page from resources when online, otherwise shows a toast.
	 */
	private void RateTheApp(){
		if(StaticData.isOnline(HomeScreen.this)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.Play_Market_URL)));
			startActivity(intent);
		}
		else{
			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Both buttons set postingID before calling share: "me" for the user's own feed, or the page
	 * id from resources. The window background is made transparent with a zero-colour drawable.
	 */
	private void Dialogshow() {
		final Dialog _dialog = new Dialog(HomeScreen.this);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.showdialog);

		_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		Button yourwallBUT = (Button) _dialog.findViewById(R.id.yourwallBUT);
		yourwallBUT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postingID = "me";
				_dialog.dismiss();
				share();

			}
		});

		Button appwallBUT = (Button) _dialog.findViewById(R.id.appwallBUT);
		appwallBUT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postingID = getResources().getString(R.string.FB_Page_ID);
				_dialog.dismiss();
				share();

			}
		});
		_dialog.show();
	}
	/**
	 * Restores saved credentials into a new session. If the session is still invalid,
	 * checkposition 0 makes a successful login post the score; otherwise Postingfbwall posts at
	 * once.
	 */
	public void share() {
		mFacebook = new Facebook(APP_ID);
		restoreCredentials(mFacebook);
		if(!mFacebook.isSessionValid()) {
			checkposition = 0;
			loginAndPostToWall();
		} else {
			Postingfbwall postingfbwall = new Postingfbwall();
			postingfbwall.execute();
		}
	}
/**
 * Forces the dialog-based login, asking for publish_stream; the result arrives in
 * LoginDialogListener.
 */
public void loginAndPostToWall() {
	mFacebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
}
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
/**
 * Runs on Postingfbwall's background thread. It sends message, name, link and picture by POST to
 * postingID + "/feed", e.g. "me/feed", and leaves the reply in responset. Any exception sets
 * isexception for onPostExecute to report.
 */
public void postToWall(String score) {
	Bundle parameters = new Bundle();
	parameters.putString("message", score);
	parameters.putString("name", getResources().getString(R.string.app_name));
	parameters.putString("link", getResources().getString(R.string.Google_Play_Secure_URL));
	parameters.putString("picture", getResources().getString(R.string.FB_Icon_URL));
	isexception = false;
	try {
		mFacebook.request("me");
		responset = mFacebook.request(postingID + "/feed", parameters, "POST");
	} catch (Exception e) {
		isexception = true;
		e.printStackTrace();
	}
}

	/**
	 * Saves the new token first, so later restoreCredentials calls find it, then resumes the
	 * action recorded in checkposition. Errors and cancel only show a toast.
	 */
	class LoginDialogListener implements DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(mFacebook);
			if (checkposition == 2) {
				FacebookParser facebookParser = new FacebookParser(HomeScreen.this); 
				facebookParser.setOnNotifyUpdateFacebook(HomeScreen.this);
				facebookParser.execute();
			}
			else if(checkposition ==3){
				WorldWideScoreParser worldWideScoreParser = new WorldWideScoreParser(HomeScreen.this);
				worldWideScoreParser.setOnNotifyUpdateWorldwide(HomeScreen.this);
				worldWideScoreParser.execute();
			}
			else {
				Postingfbwall postingfbwall = new Postingfbwall();
				postingfbwall.execute();
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast(getResources().getString(R.string.FB_Auth_Failed));
		}

		public void onError(DialogError e) {
			showToast(getResources().getString(R.string.FB_Auth_Failed));
		}

		public void onCancel() {
			showToast(getResources().getString(R.string.FB_Auth_Cancelled));
		}
	}
	/**
	 * Takes a full URL, downloads it and decodes it as a bitmap. Any failure is printed and yields
	 * null.
	 */
	public Bitmap getUserPic(String userID) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream((InputStream)new URL(userID).getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Posts the stored credit score behind the wall message text, with a progress dialog shown
	 * before the post and dismissed after it.
	 */
	private class Postingfbwall extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// getTotalCredit reads preferences, so it runs on the worker thread together with the
			// network call.
			int score = getTotalCredit();
			String message = String.valueOf(score);
			String msg = getResources().getString(R.string.FB_Wall_Message) + " " + message;
			postToWall(msg);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdialog = ProgressDialog.show(HomeScreen.this,"", getResources().getString(R.string.FB_Posting_Message), true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pdialog.dismiss();
			// A non-empty reply other than "false" counts as answered: isexception then selects
			// the failure toast, and otherwise postingID selects the user or app message. Any
			// other reply shows "Blank response.".
			if (responset != null && !responset.equals("") && !responset.equals("false") ) {
				if(isexception) {
					showToast(getResources().getString(R.string.FB_Posting_Fail_Message));
				}
				else  {
					if(postingID.equals("me")) {
						showToast(getResources().getString(R.string.FB_Posting_User_Message));
					}
					else {
						showToast(getResources().getString(R.string.FB_Posting_App_Message));
					}
				}
			}
			else {
				showToast("Blank response.");
			}
		}
	}
/**
 * Stores the token and expiry under the private preferences file named by KEY and copies the token
 * to StaticData.accesstoken. Returns whether the commit succeeded.
 */
public boolean saveCredentials(Facebook facebook){
	Editor editor = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	editor.putString(TOKEN, facebook.getAccessToken());
	editor.putLong(EXPIRES, facebook.getAccessExpires());
	StaticData.accesstoken = facebook.getAccessToken();
	return editor.commit();
}

/**
 * Loads the token and expiry back, with a null token and 0 expiry as defaults, so a session is
 * reported invalid until a login has been saved.
 */
public boolean restoreCredentials(Facebook facebook){
	SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
	facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES,0));
	return facebook.isSessionValid();
}

	/**
	 * Callback from FacebookParser. It merges the received scores into the local Score table and
	 * reads the top ten back, then keeps only entries whose id is in the friend list, relabelling
	 * the current user as "Me". The result is sorted with SortByScore and shown, or a dialog says
	 * that no friend has a score. db must have been created beforehand.
	 */
	@Override
	public void setOnNotifyUpdateFacebook(
			ArrayList<FacebookValuesStore> valuesStores, ArrayList<String> friendlist) {
		this.valuesStores = valuesStores;
		FriendList = friendlist;
		insertvalues();
		db.openDataBase();
		Cursor cursor = scorelist();
		cursor.moveToFirst();
		if(cursor != null){
		toptenarrylist = new ArrayList<FacebookValuesStore>();
		for(int i = 0; i < cursor.getCount(); i++){
			facebookValuesStore = new FacebookValuesStore();
			String name = cursor.getString(cursor.getColumnIndex("Name"));
			int score = cursor.getInt(cursor.getColumnIndex("Score"));
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			if(StaticData.userid.equals(id)) facebookValuesStore.setName("Me");
			else facebookValuesStore.setName(name);
			facebookValuesStore.setId(Long.parseLong(id));
			facebookValuesStore.setScore(score);
			toptenarrylist.add(facebookValuesStore);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		toptenarrylistwithfriend = new ArrayList<FacebookValuesStore>();
		// Nested scan: each friend id is compared as a string with every top-ten id, so friend
		// "42" matches an entry whose long id prints as "42".
		for(int i = 0; i < FriendList.size(); i++){
			String id = FriendList.get(i);
			for(int j = 0; j < toptenarrylist.size(); j++){
				String topID = String.valueOf(toptenarrylist.get(j).getId());
				if(id.equals(topID)){
					facebookValuesStore = new FacebookValuesStore();
					if(topID.equals(StaticData.userid)) facebookValuesStore.setName("Me");
					else facebookValuesStore.setName(toptenarrylist.get(j).getName());
					facebookValuesStore.setScore(toptenarrylist.get(j).getScore());
					facebookValuesStore.setId(Long.parseLong(topID));
					toptenarrylistwithfriend.add(facebookValuesStore);
					}}}
		Collections.sort(toptenarrylistwithfriend, new SortByScore());
		if (toptenarrylistwithfriend.isEmpty()) NoFriendsScoreDialog(getResources().getString(R.string.See_FB_Friends_Score));
		else
		showList();}
	}
	/**
	 * Shows the alert itself through builder.show and returns null; the caller ignores the return
	 * value.
	 */
	public Dialog NoFriendsScoreDialog(String msg){
		String tempText = getResources().getString(R.string.app_name); 
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);
		builder.setTitle(tempText);
		builder.setMessage(msg);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
		 return null;
		}
	/**
	 * Friend-score dialog: the world heading is hidden and the rows come from
	 * toptenarrylistwithfriend through CustomAdaptar.
	 */
	private void showList() {
		_aDialog = new Dialog(HomeScreen.this);
		_aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_aDialog.setCancelable(true);
		_aDialog.setContentView(R.layout.showlist);
		TextView textWorld = (TextView)_aDialog.findViewById(R.id.textView1);
		textWorld.setVisibility(View.GONE);
		ListView lv = (ListView) _aDialog.findViewById(R.id.listView);
		lv.setCacheColorHint(0);
		lv.setAdapter(new CustomAdaptar());
		_aDialog.show();
	}
	/**
	 * Writes each received entry into Score. A new ID is inserted; an existing one is updated only
	 * when the new score is higher, so stored 40 with 55 received updates, while 30 received
	 * leaves it. One ContentValues object is reused, and each put replaces the previous entry's
	 * values. StaticData.Lastdate then goes either into a new LastDateTime row or into ClientTab
	 * row 1, depending on StaticData.isLastdatefromDB. Per-row database errors are swallowed.
	 */
	private void insertvalues() {
		db.openDataBase();
		if (StaticData.isLastdatefromDB == "") {
			ContentValues insertval = new ContentValues();
			for (int i = 0; i < valuesStores.size(); i++) {
				insertval.put("ID", valuesStores.get(i).getId());
				insertval.put("Name", valuesStores.get(i).getName());
				insertval.put("Sore", valuesStores.get(i).getScore());
				try {
					if (!isIdExist(valuesStores.get(i).getId(), valuesStores.get(i).getScore())) {
						db.MyDB().insert("Score", null, insertval);
					} else {
						if (isNewHighScore(valuesStores.get(i).getId(), valuesStores.get(i).getScore())) {
							db.MyDB().update("Score", insertval, "id = ?",new String[] { String.valueOf(valuesStores.get(i).getId()) });
						}
					}
				} catch (Exception e) {
				}
			}
			ContentValues insertdate = new ContentValues();
			insertdate.put("LastDate", StaticData.Lastdate);
			try {
				db.MyDB().insert("LastDateTime", null, insertdate);
			} catch (Exception e) {
			}
			db.close();
		} else {
			ContentValues insertval = new ContentValues();
			for (int i = 0; i < valuesStores.size(); i++) {
				insertval.put("ID", valuesStores.get(i).getId());
				insertval.put("Name", valuesStores.get(i).getName());
				insertval.put("Sore", valuesStores.get(i).getScore());
				try {
					if (!isIdExist(valuesStores.get(i).getId(), valuesStores.get(i).getScore())) {
						db.MyDB().insert("Score", null, insertval);
					} else {
						if (isNewHighScore(valuesStores.get(i).getId(),valuesStores.get(i).getScore())) {
							db.MyDB().update("Score", insertval, "id = ?",new String[] { String.valueOf(valuesStores.get(i).getId()) });
						}
					}
				} catch (Exception e) {
				}
			}
			ContentValues update = new ContentValues();
			update.put("LastDate", StaticData.Lastdate);
			try {
				db.MyDB().update("ClientTab", update, "rowid=1", null);
			} catch (Exception e) {
			}
			db.close();
		}

	}
	/**
	 * Reads every ID in Score and compares each with id, closing the cursor on the first match; an
	 * empty table gives false.
	 */
	private boolean isIdExist(long id, int score) {
		String[] pubIdColumn = { "ID" };
		Cursor cursor = db.MyDB().query("Score", pubIdColumn, null, null,null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (cursor.getLong(0) == id) {
				cursor.close();
				return true;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return false;
	}
	/**
	 * True if any stored Sore value for this id is below score; no rows for the id gives false.
	 */
	private boolean isNewHighScore(long id, int score) {
		String[] pubIdColumn = { "Sore" };
		Cursor cursor = db.MyDB().query("Score", pubIdColumn,"id = " + id,null, null, null, null);
 		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (cursor.getInt(0) < score) {
				cursor.close();
				return true;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return false;
	}
	/**
	 * Returns the top ten scorers: the highest Sore per id, cast to integer and named Score,
	 * sorted in descending order. Rows (1, 40), (1, 55) and (2, 50) give id 1 with 55, then id 2
	 * with 50.
	 */
	public Cursor scorelist(){
		String qry = "SELECT COUNT(*) FROM score";
		Cursor cursor = db.MyDB().rawQuery(qry, null);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.close();
			qry = "select CAST(max(Sore) as integer) as Score, Name, ID from Score group by id order by Score desc limit 10";
			cursor = db.MyDB().rawQuery(qry, null);
		}
		return cursor;
	}
	
/**
 * For ids 1 to 5 it builds a two-button alert, shows it directly and returns null; id 6 instead
 * returns the billing warning for the framework to show. OnBackPressedCode calls this method
 * directly to show its exit prompt.
 */
@Override
public Dialog onCreateDialog(final int whichDialog) {

	Resources res = getResources();
	String tempText = res.getString(R.string.app_name);
	AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);

	switch (whichDialog) {

	case 1:
		builder.setTitle(R.string.bonusTwitterTitle);
		builder.setMessage(R.string.bonusTwitterText);
		break;

	case 2:
		builder.setTitle(R.string.fBHighscoreTitle);
		
		builder.setMessage( R.string.fBHighscoreText);
		break;

	case 3:
		String likeTitle = res.getString(R.string.fbLikeTitle);
		builder.setTitle(likeTitle + " " + tempText);
		builder.setMessage(  R.string.fbLikeText);
		break;
		
	case 4:
		builder.setTitle("Rate " + tempText);
		builder.setMessage(R.string.rateText);
		break;
		
	case 5:
		builder.setTitle("Exit " + tempText);
		builder.setMessage(R.string.leaveText);
		break;
			
	case DIALOG_BILLING_NOT_SUPPORTED_ID:
        return createDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
        default:
            break;
	}
	
	builder.setIcon(R.drawable.ic_launcher);
	
	// Yes actions by id: 1 opens the twitterURL resource; 2 opens the wall-post choice; 3 opens
	// the page, moves the like prompt 20 counts ahead and leaves; 4 opens the store page and
	// leaves; 5 just leaves.
	builder.setPositiveButton( R.string.bonusYes,
		    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				
				switch (whichDialog) {

				case 1:
					TweetOnTwitter();
					break;

				case 2:
					PostHighScoreOnFB();
					break;

				case 3:
					LikeOnFB();
					// With a general counter of 7, this stores 27 as the next like exit period.
					SetFbLikeExitPeriod(GetGeneralStoredOpenCounter() + FB_LIKE_APP_CONTINUED_EXITS_NUMBER);
					IntentAndKillApp();
					HomeScreen.this.finish();
					break;

				case 4:
					RateTheApp();
					IntentAndKillApp();
					break;
				
				case 5:
					IntentAndKillApp();
					break;
					default:
		                break;
				}
			}
		});
	
	// No actions: ids 1, 2 and 5 only close the alert, 3 moves the like prompt 3 counts ahead and
	// leaves, and 4 leaves.
	builder.setNegativeButton(R.string.bonusNo,
		    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				switch (whichDialog) {

				case 1:
					dialog.cancel();
					break;
					
				case 2:
					dialog.cancel();
					break;

				case 3:
					SetFbLikeExitPeriod(GetGeneralStoredOpenCounter() + FB_LIKE_APP_EXITS_NUMBER);
					IntentAndKillApp();
					HomeScreen.this.finish();
					break;

				case 4:
					IntentAndKillApp();
					HomeScreen.this.finish();
					break;

				case 5:
					
					dialog.cancel();
					break;
				
					default:
		                break;
				}
			}
		});
	
     
    builder.show();	  
	return null;
}

	private void TweetOnTwitter() {
		if(StaticData.isOnline(HomeScreen.this)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.twitterURL)));
			startActivity(intent);
		}
		else{
			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	private void PostHighScoreOnFB() {
		if(StaticData.isOnline(HomeScreen.this)){
			Dialogshow();
		}
		else{
			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}
	public void LikeOnFB(){
		if(StaticData.isOnline(HomeScreen.this)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.FB_Page_URL)));
			startActivity(intent);
		}
		else{
			Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Reads the counter stored under GENERAL_OPENING in a preferences file of the same name; it is
	 * 0 when never written.
	 */
	private int GetGeneralStoredOpenCounter() {

		SharedPreferences openCounterPrefs = getSharedPreferences(
				GENERAL_OPENING, 0);
		int oCounter = openCounterPrefs.getInt(GENERAL_OPENING, 0);
		return oCounter;
	}
	/**
	 * Saves exitPeriod under EXIT_PERIOD_LIKE in its own preferences file.
	 */
	private void SetFbLikeExitPeriod(int exitPeriod) {
		
		SharedPreferences setFirstLaunchDate = getSharedPreferences(
				EXIT_PERIOD_LIKE, 0);
		SharedPreferences.Editor firstLaunchSettingsEditor = setFirstLaunchDate
				.edit();
		firstLaunchSettingsEditor.putInt(EXIT_PERIOD_LIKE, exitPeriod);
		firstLaunchSettingsEditor.commit();

	}
	
	/**
	 * Starts IslandActivity with the current epoch second under "intVariableName", then ends this
	 * screen and the process.
	 */
	private void IntentAndKillApp() {
		
				Intent myIntent = new Intent(HomeScreen.this, IslandActivity.class);
				
				// the following lines will clear users story from turning back to this - wich later will be killed
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myIntent.putExtra("intVariableName", ExitTimeCount());
				startActivity(myIntent);
				super.onBackPressed();
				finish();
				System.exit(0);
				this.getParent().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
					}
	@Override
	public void onBackPressed() {
		OnBackPressedCode();
	}
	/**
	 * Saves the credit score to the default preferences as "getScore" and to SCORE_FILE, then
	 * picks the exit prompt. On the install day it is always the plain exit dialog 5. Otherwise an
	 * in-app counter divisible by 3 or 20 gives like prompt 3. Failing that, a general counter of
	 * 8 or one divisible by 10 or 30 gives rate prompt 4; else dialog 5 shows. Counters 6 and 9
	 * give 3, 7 and 10 give 4, and 7 and 11 give 5. An in-app counter that was never written reads
	 * 0, which is divisible by 3.
	 */
	public void OnBackPressedCode(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    SharedPreferences.Editor e = pref.edit();
        e.putInt("getScore", getTotalCredit());
        e.commit();
        saveScore(getTotalCredit());
        

		if (GetInstallationDate() != GetTheSystemDayNumber()) {

				if (GetInAppStoredOpenCounter() % FB_LIKE_APP_EXITS_NUMBER == 0 || 
						GetInAppStoredOpenCounter() % FB_LIKE_APP_CONTINUED_EXITS_NUMBER == 0) {

					onCreateDialog(3);
					
				} else {
					if(GetGeneralStoredOpenCounter() == 8 || GetGeneralStoredOpenCounter() % RATE_APP_EXITS_NUMBER == 0 ||
							GetGeneralStoredOpenCounter() % RATE_APP_CONTINUED_EXITS_NUMBER == 0
							) {
						onCreateDialog(4); 
					} else {
						onCreateDialog(5);
					}
				}
		} else {
				
			onCreateDialog(5);
		}
}
    /**
     * Overwrites SCORE_FILE in private storage with the score as decimal text, so 125 is written
     * as the bytes of "125". Failures are logged and ignored.
     */
    private void saveScore(int score){
        try {
               FileOutputStream fos = openFileOutput(SCORE_FILE, MODE_PRIVATE);
               fos.write((""+score).getBytes());
               fos.close();
           } catch (Exception e) {
                  Log.w("ACTIVITY", "Can't save SCORE_FILE[" + SCORE_FILE + "]: " + e.getMessage());
         }
    }

	/**
	 * Day of the year of the first launch, 0 when never written. DAY_OF_YEAR runs from 1, so a 0
	 * never matches today.
	 */
	private int GetInstallationDate() {
		SharedPreferences getFirstLaunchDate = getSharedPreferences(
				FIRST_LAUNCH_DATE, 0);
		return getFirstLaunchDate.getInt(FIRST_LAUNCH_DATE, 0);
	}

	/**
	 * Day of the year in the default calendar, from 1 to 366; the comparison in OnBackPressedCode
	 * therefore matches again on the same day each year.
	 */
	public int GetTheSystemDayNumber() {
		Calendar cal = Calendar.getInstance();
		int i = cal.get(Calendar.DAY_OF_YEAR);
		return i;
	}
	/**
	 * In-app open counter read from its own preferences file, 0 by default.
	 */
	private int GetInAppStoredOpenCounter() {

		SharedPreferences openCounterPrefs = getSharedPreferences(APP_OPENING, 0);
		int oCounter = openCounterPrefs.getInt(APP_OPENING, 0);
		return oCounter;
	}
	public int gettotalearncoin(){
		
		return sPrefrence.getEarnCoin().get("earncoins");
	}
	
	public int gettotalbuycoin(){
		return sPrefrence.getBuyCoin().get("buycoins");
		}
/**
 * Background half of the resume sync. doInBackground requests getcoinURL and reads the "purchase"
 * array, where each entry may carry a message, an earncoins total, or an updatequery with its
 * no_of_coin and last_coin. onPostExecute applies the queued updates on the UI thread using the
 * dbHelper set in getPendingData.
 */
public class pendingData extends AsyncTask<Void, Void, Void>{
        int earncoin;
        String message;
        JSONObject object;
        String plast_coin;
        ArrayList<String> updatequery = new ArrayList<String>();
	ArrayList<String> addno_coin = new ArrayList<String>();

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The device name and other values contain spaces, so those are encoded as %20 before
			// the request.
			getcoinURL = getcoinURL.replaceAll(" ", "%20");
			jsonstring = jsonParser.getJSONFromUrl(getcoinURL);
			System.out.println("=====getcoinURL====="+jsonstring);

			try {
				JSONObject jsonObject = new JSONObject(jsonstring);
				JSONArray jsonArray = jsonObject.getJSONArray("purchase");
				for (int j = 0; j < jsonArray.length(); j++) {
						object = jsonArray.getJSONObject(j);
						
						if(object.has("message"))
							message = object.getString("message");

						if(object.has("earncoins")){
							earncoin = object.getInt("earncoins");
							System.out.println("======"+"earncoin====="+earncoin);
							// From here earned coins only ever rise: local 12 with server 15
							// stores 15, while server 10 keeps 12.
							if((gettotalearncoin() < earncoin)){
	  							sPrefrence.storeEarncoin(earncoin);}}
						if(object.has("updatequery")){
							
							// updatequery and addno_coin are filled together, so index l in
							// onPostExecute pairs each query with its coin count.
							updatequery.add(object.getString("updatequery"));
							addno_coin.add(object.getString("no_of_coin"));
							plast_coin = object.getString("last_coin");
							System.out.println("====="+"updatequery======="+updatequery);
							System.out.println("====="+"addno_coin======="+addno_coin);
							System.out.println("====="+"plast_coin======="+plast_coin);
						}
						
						}
					System.out.println("====="+"jsonArray======"+jsonArray);
				
				

			} catch (JSONException e) {
				// A parse failure is printed; entries collected before it are still applied in
				// onPostExecute.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// For each pair, this runs the server-supplied statement on the purchase database and
			// adds the coins to the buy-coin count. It then recomputes the total as earned plus
			// bought and rewrites the encrypted coin file. Bought 30 plus "20" gives 50; with 15
			// earned, the total becomes 65.
			for(int l = 0 ; l < updatequery.size(); l++){
				System.out.println("=====on post updatequery======="+updatequery);
				System.out.println("=====on post addno_coin======="+addno_coin);
				if((updatequery.get(l) != null) && addno_coin.get(l) != null){
				System.out.println("=====if=====");
				dbHelper.openDataBase();
				dbHelper.insertquery(updatequery.get(l));
				dbHelper.close();
				coindis=gettotalbuycoin();
				coindis+=Integer.parseInt(addno_coin.get(l));
				sPrefrence.storeBuycoin(coindis);
				System.out.println("==coin added=="+coindis);
				int ttl=gettotalearncoin()+gettotalbuycoin();
				sPrefrence.TotalCoin(ttl);
				try {
					saveGoldCoin.saveFile(EncodeDecodeAES.encrypt(deviceid, String.valueOf(getTotCN())));
				} catch (Exception e) {
					e.printStackTrace();}}else{
						System.out.println("=====else=====");}}}
		}

	/**
	 * Confirms a completed purchase. doInBackground requests purchaseurl and keeps the fields of
	 * the last entry in the "purchase" array, including purchased_coin and the newupdatequery
	 * statement. onPostExecute runs that statement locally, credits the coins as pendingData does,
	 * shows the congratulations alert once and clears inappcheck so the resume sync may run again.
	 */
	public class purchaseInfoget extends AsyncTask<Void, Void, Void>{
        String updatequery;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			  progressDialog = new ProgressDialog(HomeScreen.this);
			  progressDialog.setMessage("Please wait while we are processing your payment.");
			  progressDialog.setCancelable(true);	
			  progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			purchaseurl = purchaseurl.replaceAll(" ", "%20");
		jsonstring = jsonParser.getJSONFromUrl(purchaseurl);
		System.out.println("=====purchaseurl====="+jsonstring);
		
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			JSONArray jArray = jsonObject.getJSONArray("purchase");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject2 = jArray.getJSONObject(i);
					message2 = jsonObject2.getString("message");	
					purchase_id2 = jsonObject2.getString("purchase_id");
					purchased_coin = jsonObject2.getString("purchased_coin");
					last_coin = jsonObject2.getString("last_coin");
					total_coin = jsonObject2.getString("total_coin");
					purchase_email = jsonObject2.getString("purchase_email");
				    updatequery = jsonObject2.getString("newupdatequery");
				}
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			dbHelper.openDataBase();
			dbHelper.insertquery(updatequery);
			dbHelper.close();
				// Coins are credited only when the server returned purchased_coin; 40 added to 10
				// already bought gives 50.
				if(purchased_coin !=null){
				coindis=gettotalbuycoin();
				coindis+=Integer.parseInt(purchased_coin);
				sPrefrence.storeBuycoin(coindis);
				int ttl=gettotalearncoin()+gettotalbuycoin();
				System.out.println("==coin added=="+coindis);
				sPrefrence.TotalCoin(ttl);
				try {
					saveGoldCoin.saveFile(EncodeDecodeAES.encrypt(deviceid, String.valueOf(getTotCN())));
				} catch (Exception e) {
					e.printStackTrace();}}
					if(!showalertd){
						showalertd=true;
                    // coinPositionmsg is the row label chosen in InAppListAdapter.onClick, e.g.
                    // "40 gold coins".
                    alert.showAlertDialog(HomeScreen.this, "Congratulations!","You have purchased "+coinPositionmsg+".",true);
						}
            inappcheck=false;
	}
	}
	/**
	 * Reports a purchase attempt while the billing request runs. It sets inappcheck, requests
	 * pendingurl and keeps purchase_id and newinsertquery from the last entry of the "casino"
	 * array, then runs that statement on the purchase database. purchase_id is the value
	 * updateOwnedItems later sends back.
	 */
	public class sendinfotoServer extends AsyncTask<Void, Void, Void>{
        String insertquery;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
		
			inappcheck=true;
			pendingurl = pendingurl.replaceAll(" ", "%20");
			jsonstring = jsonParser.getJSONFromUrl(pendingurl);
			System.out.println("=====pendingurl====="+jsonstring);
			try {
				JSONObject jsonObject = new JSONObject(jsonstring);
				JSONArray jArray = jsonObject.getJSONArray("casino");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject2 = jArray.getJSONObject(i);
						message = jsonObject2.getString("message");
						purchase_id = jsonObject2.getString("purchase_id");
					    insertquery = jsonObject2.getString("newinsertquery");
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
				return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dbHelper.openDataBase();
			dbHelper.insertquery(insertquery);
			dbHelper.close();
				}}
	/**
	 * Adapter for the coin rows. Each row shows only its image, and the adapter itself handles
	 * every row's buy button.
	 */
	public class InAppListAdapter extends BaseAdapter implements
	View.OnClickListener{
		ArrayList<String> list;
		Context context;

		private LayoutInflater inflater;
		public InAppListAdapter(ArrayList<String> list,
				Context applicationContext) {
			this.list = list;
			this.context = applicationContext;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override

		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are recycled: a new row is inflated only when none is offered, and its views
			// are cached in the row's tag.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.inapprow,null);
				viewHolder = new ViewHolder();
				viewHolder.img=(FrameLayout) convertView.findViewById(R.id.imgset);
				viewHolder.btnbuyclick = (Button) convertView.findViewById(R.id.buttonbuy);
				viewHolder.btnbuyclick.setOnClickListener(this);
				convertView.setTag(viewHolder);
			}
			else viewHolder=(ViewHolder) convertView.getTag();

			viewHolder.img.setBackgroundDrawable(getResources().getDrawable(listimages.get(position)));
			
			return convertView;
		}
		/**
		 * Finds the row of the tapped button and records the current total, the row's label, coin
		 * count and price, then builds pendingurl with the formatted current time. When online, it
		 * starts the billing request with the matching id from tag and sends the attempt to the
		 * server.
		 */
		@Override
		public void onClick(View v) {
			int position = listinapp.getPositionForView(v);
			if (position != ListView.INVALID_POSITION) {
				lastcoin=String.valueOf(getTotCN());
				coinPositionmsg = listcoins.get(position);
				// StringTokenizer treats " gold" as a set of delimiter characters, not as a word;
				// for "40 gold coins" the first token is still "40".
				StringTokenizer tokenizer = new StringTokenizer(coinPositionmsg," gold");
			    String first = tokenizer.nextToken();
				bcoin=first;
				price=listcoinsprice.get(position);
				showalertd=false;
				long currentTime = System.currentTimeMillis();

				pendingurl=""+serverURL+"index.php?device_id="+deviceid+"&device_name="+devicename+"&game_name="+gamename+"&coin="+bcoin+"&lastcoin="+lastcoin+"&price="+price+"&primary_email="+emailadd.get(0)+"&device_date="+DateTimeIso8601(currentTime);
                if(StaticData.isOnline(HomeScreen.this)){
					if(BillingController.checkBillingSupported(HomeScreen.this) != null) {
						BillingController.requestPurchase(HomeScreen.this,tag.get(position), true, null);
						}else { Log.i(TAG, "Can't purchase on this device"); }
					new sendinfotoServer().execute();
					listcoins.clear();
					listcoinsprice.clear();
					
					_inAppPdialog.dismiss();
				}else
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

			}
		}
		public class ViewHolder {
			FrameLayout img;
			TextView bcoin,bcoinprice;
			Button btnbuyclick;
		}

	}

	/**
	 * Text-only rows for the menu. The list passed in is the option list itself, so clearing
	 * option empties the menu.
	 */
	public class muchmoreAdapter extends BaseAdapter{
		ArrayList<String> list;
		Context context;

		private LayoutInflater inflater;
		public muchmoreAdapter(ArrayList<String> list, Context applicationContext) {
			this.list = list;
			this.context = applicationContext;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override

		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.muchrow,null);
				viewHolder = new ViewHolder();
				viewHolder.mtxtrow=(TextView) convertView.findViewById(R.id.mtextview);
				convertView.setTag(viewHolder);
			}
			else viewHolder=(ViewHolder) convertView.getTag();

			viewHolder.mtxtrow.setText(list.get(position));
			return convertView;

		}
		public  class ViewHolder {
			TextView mtxtrow;
		}
	}
    /**
     * Formats a millisecond timestamp with the pattern "yyyy-MM-dd HH:mm:ss" in the default time
     * zone; 86,400,000 gives "1970-01-02 00:00:00" under UTC.
     */
    public static String DateTimeIso8601(long offset)
    {
    	DateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = datePattern.format(new Date(offset));
        return date;
    }	

	/**
	 * Friend rows: inflates a fresh row on every call and downloads the picture from the graph
	 * picture URL of the entry's id.
	 */
	class CustomAdaptar extends BaseAdapter {


		@Override
		public int getCount() {

			System.out.println("Array List  "+toptenarrylistwithfriend.size());
			return toptenarrylistwithfriend.size();
		}

		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.inflatevalues, parent,false);

			// The shared field is reused, but its id is read into the URL when execute is called
			// and userIV is final, so each download fills its own row.
			facebookValuesStore = toptenarrylistwithfriend.get(position);
			TextView name = (TextView) row.findViewById(R.id.nameTV);
			TextView score = (TextView) row.findViewById(R.id.scoreTV);
			name.setText(facebookValuesStore.getName());
			score.setText(String.valueOf(facebookValuesStore.getScore()));
			final ImageView userIV = (ImageView) row.findViewById(R.id.userIV);
			new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... url) {
					return getUserPic(url[0]);
				}

				@Override
				protected void onPostExecute(Bitmap pic) {
					userIV.setImageBitmap(pic);
				}
			}.execute("https://graph.facebook.com/"+facebookValuesStore.getId()+"/picture");
			return (row);
		}

	}
	/**
	 * Worldwide rows from toptenarrylist, with the picture view hidden.
	 */
	class WorldwideAdaptar extends BaseAdapter {

		@Override
		public int getCount() {

			System.out.println("Array List "+toptenarrylist.size());
			return toptenarrylist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.inflatevalues, parent,false);

			facebookValuesStore = toptenarrylist.get(position);
			TextView name = (TextView) row.findViewById(R.id.nameTV);
			TextView score = (TextView) row.findViewById(R.id.scoreTV);
			name.setText(facebookValuesStore.getName());
			score.setText(String.valueOf(facebookValuesStore.getScore()));
			ImageView userIV = (ImageView) row.findViewById(R.id.userIV);
			userIV.setVisibility(View.GONE);
			return (row);
		}
	}

	/**
	 * Callback from WorldWideScoreParser. It merges the scores as the friend callback does, reads
	 * the top ten and marks the current user as "Me", then shows the list, or a toast when it is
	 * empty.
	 */
	@Override
	public void setOnNotifyUpdateWorldwide(
			ArrayList<FacebookValuesStore> valuesStores) {
		this.valuesStores = valuesStores;
		insertvalues();
		db.openDataBase();
		Cursor cursor = scorelist();
		if(cursor != null){
		cursor.moveToFirst();
		toptenarrylist = new ArrayList<FacebookValuesStore>();
		for(int i = 0; i < cursor.getCount(); i++){
			facebookValuesStore = new FacebookValuesStore();
			String name = cursor.getString(cursor.getColumnIndex("Name"));
			int score = cursor.getInt(cursor.getColumnIndex("Score"));
			String id = cursor.getString(cursor.getColumnIndex("ID"));
			if(StaticData.userid.equals(id)) facebookValuesStore.setName("Me");
			else facebookValuesStore.setName(name);
			facebookValuesStore.setScore(score);
			toptenarrylist.add(facebookValuesStore);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		if (toptenarrylist.isEmpty()) showToast(getResources().getString(R.string.See_Worldwide_Score));
		else
			showWorldwideList();}
		
	}
	/**
	 * Same dialog layout as showList, but with the world heading visible and rows from
	 * WorldwideAdaptar.
	 */
	private void showWorldwideList() {
		_aDialog = new Dialog(HomeScreen.this);
		_aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_aDialog.setCancelable(true);
		_aDialog.setContentView(R.layout.showlist);
		TextView textWorld = (TextView)_aDialog.findViewById(R.id.textView1);
		textWorld.setVisibility(View.VISIBLE);
		ListView lv = (ListView) _aDialog.findViewById(R.id.listView);
		lv.setCacheColorHint(0);
		lv.setAdapter(new WorldwideAdaptar());
		_aDialog.show();
	}

}
