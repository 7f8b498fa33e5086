package ru.galrifen.games.island.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * The purchase table (id, purchase_status) in the file HomeScreen checks; its rows come from the
 * game server's queries.
 */
public class InAppDbHelper {
	
	private final File file;
	private SQLiteDatabase db;
	
	public InAppDbHelper(Context context) {
		file = new File("/data/data/" + context.getPackageName() + "/databases/CasinoSlotInAppTrack.sqlite");
	}
	
	public void createDataBase() throws IOException {
		file.getParentFile().mkdirs();
		SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
		created.execSQL("CREATE TABLE IF NOT EXISTS purchase (id INTEGER PRIMARY KEY, purchase_status TEXT)");
		created.close();
	}
	
	public void openDataBase() {
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	public void close() {
		db.close();
	}
	
	public SQLiteDatabase MyInAppDB() {
		return db;
	}
	
	/**
	 * Runs a statement the game server sent (nothing when it sent none).
	 */
	public void insertquery(String sql) {
		if (sql != null) {
			db.execSQL(sql);
		}
	}
}
