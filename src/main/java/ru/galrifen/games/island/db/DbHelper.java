/*
 * Creates IslandScores.sqlite at version 1 with a Score table, a LastDateTime table and a
 * ClientTab table seeded with one NULL row. openDataBase must be called before MyDB returns
 * anything but null.
 */
package ru.galrifen.games.island.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Scores seen from the game server and the date of the last fetch.
 */
public class DbHelper extends SQLiteOpenHelper {
	
	private SQLiteDatabase db;
	
	public DbHelper(Context context) {
		super(context, "IslandScores.sqlite", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE Score (ID INTEGER, Name TEXT, Sore INTEGER)");
		db.execSQL("CREATE TABLE LastDateTime (LastDate TEXT)");
		db.execSQL("CREATE TABLE ClientTab (LastDate TEXT)");
		// ClientTab holds its single row from the moment the database is created.
		db.execSQL("INSERT INTO ClientTab (LastDate) VALUES (NULL)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void createDataBase() throws IOException {
		// Opening the database for writing is what runs onCreate the first time.
		getWritableDatabase();
	}
	
	public void openDataBase() {
		db = getWritableDatabase();
	}
	
	public SQLiteDatabase MyDB() {
		return db;
	}
}
