// Stand-in for the Facebook Android SDK (com.facebook.android.Facebook): signs in one local user
// and answers the Graph calls the game makes ("me", "me/friends", POST "<id>/feed") from memory.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Facebook {
	
	public static final int FORCE_DIALOG_AUTH = -1;
	
	/** The local user that authorize signs in. */
	public static String USER_ID = "100000000000001";
	public static String USER_NAME = "Island Player";
	/** The user's friends as {id, name}. */
	public static final List<String[]> FRIENDS = new ArrayList<String[]>();
	/** Wall posts as {graph path, message}. */
	public static final List<String[]> POSTS = new ArrayList<String[]>();
	
	/** Issued tokens and their expiry times. */
	private static final Map<String, Long> TOKENS = new HashMap<String, Long>();
	private static final String NO_SESSION = "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid OAuth access token.\"}}";
	
	private String mAccessToken;
	private long mAccessExpires;
	
	public static interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
	
	public Facebook(String appId) {
	}
	
	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + 3600 * 1000L;
		TOKENS.put(mAccessToken, mAccessExpires);
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}
	
	public boolean isSessionValid() {
		Long expires = TOKENS.get(mAccessToken);
		return expires != null && expires > System.currentTimeMillis();
	}
	
	public String getAccessToken() {
		return mAccessToken;
	}
	
	public void setAccessToken(String token) {
		mAccessToken = token;
	}
	
	public long getAccessExpires() {
		return mAccessExpires;
	}
	
	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}
	
	public String request(String graphPath) {
		if (!isSessionValid()) {
			return NO_SESSION;
		}
		if (graphPath.equals("me")) {
			return user(USER_ID, USER_NAME);
		}
		if (graphPath.equals("me/friends")) {
			StringBuilder data = new StringBuilder("{\"data\":[");
			for (int i = 0; i < FRIENDS.size(); i++) {
				data.append(i == 0 ? "" : ",").append(user(FRIENDS.get(i)[0], FRIENDS.get(i)[1]));
			}
			return data.append("]}").toString();
		}
		return "{\"error\":{\"type\":\"GraphMethodException\",\"message\":" + JSONObject.quote("Unknown path " + graphPath) + "}}";
	}
	
	public String request(String graphPath, Bundle params, String httpMethod) {
		if (!isSessionValid() || !"POST".equals(httpMethod) || !graphPath.endsWith("/feed")) {
			return request(graphPath);
		}
		POSTS.add(new String[] { graphPath, params.getString("message") });
		return "{\"id\":" + JSONObject.quote(USER_ID + "_" + POSTS.size()) + "}";
	}
	
	private static String user(String id, String name) {
		return "{\"id\":" + JSONObject.quote(id) + ",\"name\":" + JSONObject.quote(name) + "}";
	}
}
