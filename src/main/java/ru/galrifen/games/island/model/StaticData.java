package ru.galrifen.games.island.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared by the Facebook and score calls, and the network check.
 */
public class StaticData {
	
	public static String accesstoken;
	public static String userid = "";
	public static String Lastdate;
	/** The last stored fetch date, or the literal "" when none is stored. */
	public static String isLastdatefromDB = "";
	
	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
