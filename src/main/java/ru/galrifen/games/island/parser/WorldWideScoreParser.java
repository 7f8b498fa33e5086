/*
 * Runs the world-score exchange off the UI thread and hands the result to a listener on the main
 * thread. doInBackground builds a Facebook client from the stored access token. fetchScores then
 * reads the last fetch date from the local database, asks the "me" request for the player's id and
 * name, and sends these with the stored credit to the server. The parsed list goes to the listener
 * set by setOnNotifyUpdateWorldwide, which onPostExecute calls without a check, so it must be set
 * before execute. fetchScores also leaves the player id, the date sent and the server's new date
 * in StaticData.
 */
package ru.galrifen.games.island.parser;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.facebook.android.Facebook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galrifen.games.island.HomeScreen;
import ru.galrifen.games.island.R;
import ru.galrifen.games.island.StorePrefrence;
import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;
import ru.galrifen.games.island.db.DbHelper;
import ru.galrifen.games.island.model.OnNotifyUpdateWorldwide;
import ru.galrifen.games.island.model.StaticData;

/**
 * Sends the signed-in player's credit to the game server and hands its world-wide scores to the listener.
 */
public class WorldWideScoreParser extends AsyncTask<Void, Void, ArrayList<FacebookValuesStore>> {
	
	private final Context context;
	private OnNotifyUpdateWorldwide listener;
	
	public WorldWideScoreParser(Context context) {
		this.context = context;
	}
	
	public void setOnNotifyUpdateWorldwide(OnNotifyUpdateWorldwide listener) {
		this.listener = listener;
	}
	
	@Override
	protected ArrayList<FacebookValuesStore> doInBackground(Void... params) {
		return fetchScores(context, signedIn());
	}
	
	@Override
	protected void onPostExecute(ArrayList<FacebookValuesStore> result) {
		listener.setOnNotifyUpdateWorldwide(result);
	}
	
	static Facebook signedIn() {
		// Builds a client for the app id holding StaticData's token, which stays null if no
		// sign-in stored one; no request is made here.
		Facebook facebook = new Facebook(HomeScreen.APP_ID);
		facebook.setAccessToken(StaticData.accesstoken);
		return facebook;
	}
	
	/**
	 * Reads the last fetch date, posts id, name, credit and that date to worldscore.php and
	 * returns the scores it answers (empty when nothing came back).
	 */
	static ArrayList<FacebookValuesStore> fetchScores(Context context, Facebook facebook) {
		ArrayList<FacebookValuesStore> scores = new ArrayList<FacebookValuesStore>();
		DbHelper db = new DbHelper(context);
		db.openDataBase();
		Cursor cursor = db.MyDB().rawQuery("SELECT LastDate FROM LastDateTime ORDER BY rowid DESC LIMIT 1", null);
		// Takes the newest LastDateTime row by rowid; an empty table or a NULL value gives "",
		// which is then sent as an empty lastdate parameter.
		StaticData.isLastdatefromDB = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
		cursor.close();
		db.close();
		try {
			JSONObject me = new JSONObject(facebook.request("me"));
			// The id is read as a number and turned back into decimal text, so an id that is not
			// numeric throws JSONException and the list comes back empty.
			StaticData.userid = String.valueOf(me.getLong("id"));
			int credit = new StorePrefrence(context).getCredit().get("credit");
			// Only name and lastdate are URL-encoded as UTF-8, since id and credit are plain
			// digits; for example the name "Ann Lee" is sent as "Ann+Lee".
			String url = context.getString(R.string.parseURL) + "worldscore.php?user_id=" + StaticData.userid
					+ "&name=" + URLEncoder.encode(me.getString("name"), "UTF-8") + "&score=" + credit
					+ "&lastdate=" + URLEncoder.encode(StaticData.isLastdatefromDB, "UTF-8");
			// A failed GET yields "", which JSONObject rejects with JSONException, so the list
			// stays empty and StaticData.Lastdate keeps its old value.
			JSONObject answer = new JSONObject(new JSONParser().getJSONFromUrl(url));
			JSONArray list = answer.getJSONArray("scores");
			// An entry missing a field throws and ends the loop; entries added before it are still
			// returned.
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				FacebookValuesStore store = new FacebookValuesStore();
				store.setId(item.getLong("id"));
				store.setName(item.getString("name"));
				store.setScore(item.getInt("score"));
				scores.add(store);
			}
			// Read only after every entry parsed, so Lastdate changes only on a complete answer.
			StaticData.Lastdate = answer.getString("lastdate");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return scores;
	}
}
