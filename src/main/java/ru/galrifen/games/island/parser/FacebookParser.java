/*
 * Fetches the scores and the friend list off the main thread, then calls the listener on the main
 * thread with both. It takes the session from WorldWideScoreParser.signedIn, gets the scores
 * through that class's fetchScores and reads me/friends through the Facebook SDK.
 */
package ru.galrifen.games.island.parser;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.android.Facebook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;
import ru.galrifen.games.island.model.OnNotifyUpdateFacebook;

/**
 * The world-wide scores plus the signed-in player's Facebook friends' ids, handed to the listener.
 */
public class FacebookParser extends AsyncTask<Void, Void, Void> {
	
	private final Context context;
	private OnNotifyUpdateFacebook listener;
	private ArrayList<FacebookValuesStore> scores;
	private final ArrayList<String> friends = new ArrayList<String>();
	
	public FacebookParser(Context context) {
		this.context = context;
	}
	
	/**
	 * The listener must be set before execute, because onPostExecute calls it without a null
	 * check.
	 */
	public void setOnNotifyUpdateFacebook(OnNotifyUpdateFacebook listener) {
		this.listener = listener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		Facebook facebook = WorldWideScoreParser.signedIn();
		scores = WorldWideScoreParser.fetchScores(context, facebook);
		try {
			JSONArray data = new JSONObject(facebook.request("me/friends")).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// Ids are kept as decimal strings, so 12345 becomes "12345".
				friends.add(String.valueOf(data.getJSONObject(i).getLong("id")));
			}
		} catch (JSONException e) {
			// A malformed friends reply keeps the ids read so far, and the scores are still
			// reported.
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		listener.setOnNotifyUpdateFacebook(scores, friends);
	}
}
