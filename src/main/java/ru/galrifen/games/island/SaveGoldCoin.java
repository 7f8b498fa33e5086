package ru.galrifen.games.island;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the encrypted gold coin total in external storage, where it outlives a reinstall.
 */
public class SaveGoldCoin {
	
	/**
	 * The encryption seed; HomeScreen replaces it with the device id.
	 */
	public static String seedWith16Chars = "IslandGoldCoins!";
	
	public static final String COIN_FILE = "island/goldcoin.dat";
	
	public static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), COIN_FILE);
	}
	
	public void saveFile(String data) throws IOException {
		File file = getFile();
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data.getBytes("UTF-8"));
		fos.close();
	}
}
