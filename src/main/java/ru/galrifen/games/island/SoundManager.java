/*
 * Loads every Sounds entry from its asset into one SoundPool when constructed, keeping the pool's
 * sound id by enum ordinal. It remembers the stream id of each play so that stop can end it.
 */
package ru.galrifen.games.island;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the game's sounds from one SoundPool; stop ends the last stream started for that sound.
 */
public class SoundManager {
	
	/**
	 * At most four streams play at once.
	 */
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final int[] soundIds = new int[Sounds.values().length];
	private final int[] streamIds = new int[Sounds.values().length];
	
	public SoundManager(Context context) {
		for (Sounds sound : Sounds.values()) {
			try {
				AssetFileDescriptor afd = context.getAssets().openFd(sound.getPath());
				soundIds[sound.ordinal()] = pool.load(afd, 1);
				afd.close();
			} catch (IOException e) {
				// A missing asset is only logged, and its sound id slot stays 0.
				Log.w("SOUND", "Can't load " + sound.getPath() + ": " + e.getMessage());
			}
		}
	}
	
	public void play(Sounds sound) {
		play(sound, false);
	}
	
	public void play(Sounds sound, boolean loop) {
		// A loop of -1 repeats until stopped, and 0 plays once. The new stream id replaces the
		// previous one for that sound, so stop reaches only the latest stream.
		streamIds[sound.ordinal()] = pool.play(soundIds[sound.ordinal()], 1f, 1f, 1, loop ? -1 : 0, 1f);
	}
	
	public void stop(Sounds sound) {
		pool.stop(streamIds[sound.ordinal()]);
	}
	
	/**
	 * number is the 1-based line number.
	 */
	public void playLine(int number) {
		// For example, 3 plays LINE3. A number with no LINE constant throws
		// IllegalArgumentException.
		play(Sounds.valueOf("LINE" + number));
	}
}
