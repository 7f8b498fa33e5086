/*
 * Runs the slot reels as five columns of four tiles, with one tile per column kept above the three
 * visible rows. spin() gives each column a run time, and onUpdate moves every running column down
 * each frame. A tile that passes the last row wraps to the top with a fresh random symbol. When a
 * column's time ends, stopReel snaps it to whole rows and writes its symbols into the FieldMatrix.
 * Once no column is running, the field goes to Lines and status moves from RUN to CHECKWIN.
 */
package ru.galrifen.games.island;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Five reels of four tiles: three in the field (rows from y 242, 84 apart) and a spare one above
 * it. A spin moves the tiles down, gives each tile that leaves the field a random symbol on top,
 * and stops the reels one after another on whole rows.
 */
public class Reels extends Entity {
	public static final int REELS_COUNT = 5;
	public static final int REEL_TILES = 4;
	public static final float TOP_Y = 242f;
	public static final float SPIN_SECONDS = 1f;
	/**
	 * Each reel runs 0.25 s longer than the one before, so the reels stop left to right at 1,
	 * 1.25, 1.5, 1.75 and 2 s.
	 */
	public static final float REEL_DELAY_SECONDS = 0.25f;
	/**
	 * Tiles fall 12 tile heights per second, which is 1008 px with SIZE 84.
	 */
	public static final float SPEED = Tile.SIZE * 12;
	
	public ReelsStatus status = ReelsStatus.INIT;
	
	private final IslandActivity activity;
	private final Tile[][] tiles = new Tile[REELS_COUNT][REEL_TILES];
	private final float[] spinLeft = new float[REELS_COUNT];
	private final FieldMatrix field = new FieldMatrix();
	private final Random rnd = new Random();
	
	public Reels(IslandActivity activity, BitmapTextureAtlas reelsTextureAtlas) {
		this.activity = activity;
		// There is one face per symbol type except None, so volume v uses faces[v - 1]. Each face
		// is a two-frame strip from data/tiles/<v>.png, placed one tile height below the previous
		// one in the atlas.
		TiledTextureRegion[] faces = new TiledTextureRegion[TileType.values().length - 1];
		for (int i = 0; i < faces.length; i++) {
			faces[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(reelsTextureAtlas, activity, "data/tiles/" + (i + 1) + ".png", 0, i * Tile.SIZE, 2, 1);
		}
		for (int reel = 0; reel < REELS_COUNT; reel++) {
			for (int pos = 0; pos < REEL_TILES; pos++) {
				tiles[reel][pos] = new Tile(Lines.LINE_POS_X + reel * Tile.SIZE, rowY(pos), faces, randomVol());
				attachChild(tiles[reel][pos]);
			}
		}
	}
	
	// Row -1 is the spare tile above the field
	private static float rowY(int pos) {
		// pos 0 is the spare at y 158, and pos 1 to 3 are the field rows at 242, 326 and 410.
		return TOP_Y + (pos - 1) * Tile.SIZE;
	}
	
	private int randomVol() {
		// Draws a volume from 1 to the last TileType ordinal, never None (0).
		return rnd.nextInt(TileType.values().length - 1) + 1;
	}
	
	public FieldMatrix getField() {
		return field;
	}
	
	public void initReels() {
		for (int reel = 0; reel < REELS_COUNT; reel++) {
			for (Tile tile : tiles[reel]) {
				tile.setVol(randomVol());
			}
			// Snaps each reel and records its symbols before status allows a spin.
			stopReel(reel);
		}
		status = ReelsStatus.READY;
	}
	
	/**
	 * Gives the spare tiles above the field new symbols for the next spin.
	 */
	public void shuffleReels() {
		for (int reel = 0; reel < REELS_COUNT; reel++) {
			for (Tile tile : tiles[reel]) {
				if (!field.inMatrix(tile.getY())) {
					tile.setVol(randomVol());
				}
			}
		}
	}
	
	public void spin() {
		for (int reel = 0; reel < REELS_COUNT; reel++) {
			// Reel r runs for 1 + 0.25r seconds.
			spinLeft[reel] = SPIN_SECONDS + reel * REEL_DELAY_SECONDS;
			for (Tile tile : tiles[reel]) {
				// Shows the spare tiles that stopReel hid, so they can scroll into view.
				tile.setVisible(true);
			}
		}
		status = ReelsStatus.RUN;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (status != ReelsStatus.RUN) {
			return;
		}
		boolean running = false;
		for (int reel = 0; reel < REELS_COUNT; reel++) {
			// Stopped reels are skipped. A reel whose time runs out in this frame still moves once
			// more before it is snapped.
			if (spinLeft[reel] <= 0) {
				continue;
			}
			spinLeft[reel] -= pSecondsElapsed;
			for (Tile tile : tiles[reel]) {
				float y = tile.getY() + SPEED * pSecondsElapsed;
				// A tile that reaches the last row's y (410) jumps up four tile heights (336 px)
				// and takes a new random symbol. For example, 420 becomes 84.
				if (y >= rowY(REEL_TILES - 1)) {
					y -= REEL_TILES * Tile.SIZE;
					tile.setVol(randomVol());
				}
				tile.setPosition(tile.getX(), y);
			}
			if (spinLeft[reel] > 0) {
				running = true;
			} else {
				stopReel(reel);
			}
		}
		// This is set only once every reel has stopped, and it runs once because status then
		// leaves RUN.
		if (!running) {
			activity.getLines().setLines(field.getMatrix());
			status = ReelsStatus.CHECKWIN;
		}
	}
	
	// Puts the reel's tiles on whole rows in their order from the top and records the field.
	private void stopReel(int reel) {
		// Sorts a copy, so the tiles array keeps its fixed order. The top-most tile gets pos 0
		// (the hidden spare) and the rest fill rows 1 to 3.
		Tile[] column = tiles[reel].clone();
		Arrays.sort(column, new Comparator<Tile>() {
			@Override
			public int compare(Tile a, Tile b) {
				return Float.compare(a.getY(), b.getY());
			}
		});
		for (int pos = 0; pos < REEL_TILES; pos++) {
			column[pos].setPosition(column[pos].getX(), rowY(pos));
			column[pos].setVisible(pos > 0);
			// The field cell is chosen by the tile's y, so this must come after setPosition.
			field.setMatrixElement(reel, column[pos].getY(), column[pos].getVol());
		}
	}
	
	public boolean bonusInField(int count, TileType type) {
		int found = 0;
		for (int[] reel : field.getMatrix()) {
			for (int vol : reel) {
				if (Tile.getTypeFromVol(vol) == type) {
					found++;
				}
			}
		}
		// Counts matching symbols anywhere in the matrix, not along lines. For example, three T8
		// in different reels satisfy bonusInField(3, T8).
		return found >= count;
	}
	
	public void animateBonus(TileType type) {
		for (Tile[] reel : tiles) {
			for (Tile tile : reel) {
				// Only tiles now in the field blink, and the spare above is skipped.
				if (tile.getType() == type && field.inMatrix(tile.getY())) {
					tile.animate();
				}
			}
		}
	}
	
	public void stopAnimateBonus() {
		for (Tile[] reel : tiles) {
			for (Tile tile : reel) {
				// Resets every tile, so each current face shows frame 0.
				tile.stopAnimate();
			}
		}
	}
}
