package ru.galrifen.games.island;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * One reel cell: a face per symbol, of which only the one for the current volume shows. Each face
 * has a normal and a highlighted frame that blink while the bonus is announced.
 */
public class Tile extends Entity {
	public static final int SIZE = 84;
	
	private final AnimatedSprite[] faces;
	private int vol;
	
	public Tile(float pX, float pY, TiledTextureRegion[] faceTextures, int vol) {
		super(pX, pY);
		faces = new AnimatedSprite[faceTextures.length];
		for (int i = 0; i < faces.length; i++) {
			faces[i] = new AnimatedSprite(0, 0, faceTextures[i]);
			attachChild(faces[i]);
		}
		setVol(vol);
	}
	
	public static TileType getTypeFromVol(int vol) {
		return (vol > 0 && vol < TileType.values().length) ? TileType.values()[vol] : TileType.None;
	}
	
	public int getVol() {
		return vol;
	}
	
	public TileType getType() {
		return getTypeFromVol(vol);
	}
	
	public void setVol(int vol) {
		this.vol = vol;
		for (int i = 0; i < faces.length; i++) {
			faces[i].setVisible(i == vol - 1);
		}
	}
	
	public void animate() {
		if (!faces[vol - 1].isAnimationRunning()) {
			faces[vol - 1].animate(250, true);
		}
	}
	
	public void stopAnimate() {
		faces[vol - 1].stopAnimation();
		faces[vol - 1].setCurrentTileIndex(0);
	}
}
