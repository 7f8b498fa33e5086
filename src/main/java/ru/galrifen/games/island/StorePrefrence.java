/*
 * Wraps the private "IslandPrefs" SharedPreferences. Each getter reads one int or string with its
 * default, and each setter writes one key and commits it. Reads build a fresh map on every call,
 * so callers must look the value up with the same key name the getter uses.
 */
package ru.galrifen.games.island;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The game's stored values: credit and its coin thresholds, gold coins and the chosen level.
 * Each getter returns a one-entry map under the key it is named after.
 */
public class StorePrefrence {
	
	private static final String PREF_NAME = "IslandPrefs";
	/**
	 * This credit is given when none has been stored.
	 */
	public static final int START_CREDIT = 1000;
	/**
	 * This is the default for both level credit thresholds.
	 */
	public static final int CREDIT_STEP = 10000;
	
	private final SharedPreferences pref;
	
	public StorePrefrence(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	private HashMap<String, Integer> get(String key, int def) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		// A key stored with another type makes getInt throw a ClassCastException.
		map.put(key, pref.getInt(key, def));
		return map;
	}
	
	private void put(String key, int value) {
		// commit writes the value before returning, so an activity started right after saving
		// reads the new value.
		pref.edit().putInt(key, value).commit();
	}
	
	public HashMap<String, Integer> getCredit() {
		return get("credit", START_CREDIT);
	}
	
	public HashMap<String, Integer> getStoredCredit() {
		return get("storecredit", 0);
	}
	
	public HashMap<String, Integer> getCreditlevel0() {
		return get("creditlevel0", CREDIT_STEP);
	}
	
	public HashMap<String, Integer> getCreditlevel1() {
		return get("creditlevel1", CREDIT_STEP);
	}
	
	public HashMap<String, Integer> getTotalCoin() {
		return get("totalcoin", 0);
	}
	
	public HashMap<String, Integer> getEarnCoin() {
		return get("earncoins", 0);
	}
	
	public HashMap<String, Integer> getBuyCoin() {
		return get("buycoins", 0);
	}
	
	/**
	 * "level" is null until a level has been chosen in SelectLevelActivity.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("level", pref.getString("level", null));
		return map;
	}
	
	public void TotalCredit(int credit) {
		put("credit", credit);
	}
	
	public void StoreCredit(int credit) {
		put("storecredit", credit);
	}
	
	public void CreditLevel0(int credit) {
		put("creditlevel0", credit);
	}
	
	public void CreditLevel1(int credit) {
		put("creditlevel1", credit);
	}
	
	public void TotalCoin(int coins) {
		put("totalcoin", coins);
	}
	
	public void storeEarncoin(int coins) {
		put("earncoins", coins);
	}
	
	public void storeBuycoin(int coins) {
		put("buycoins", coins);
	}
	
	public void storeLevel(String level) {
		pref.edit().putString("level", level).commit();
	}
}
