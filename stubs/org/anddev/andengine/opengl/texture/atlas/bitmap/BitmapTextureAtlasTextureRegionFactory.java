// Stand-in for AndEngine GLES1 (draws nothing): places asset regions on an atlas, sized from the PNG header.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Reads only the PNG header for size, unlike AndEngine, which decodes any image Android can; an
 * unreadable or non-PNG asset, or one overrunning the atlas, throws IllegalArgumentException.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY) {
		int[] size = pngSize(pAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pTileColumns, int pTileRows) {
		int[] size = pngSize(pAtlas, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pAtlas, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows);
	}

	// Width and height from the PNG's IHDR (bytes 16..23), checked to fit the atlas at x, y.
	private static int[] pngSize(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pX, int pY) {
		byte[] header = new byte[24];
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			new DataInputStream(in).readFully(header);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read PNG asset " + pAssetPath, e);
		}
		ByteBuffer buffer = ByteBuffer.wrap(header);
		if (buffer.getLong(0) != 0x89504E470D0A1A0AL) {
			throw new IllegalArgumentException("Not a PNG asset: " + pAssetPath);
		}
		int width = buffer.getInt(16), height = buffer.getInt(20);
		if (pX + width > pAtlas.getWidth() || pY + height > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Asset " + pAssetPath + " (" + width + "x" + height + " at " + pX + "," + pY
					+ ") does not fit the " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas");
		}
		return new int[] { width, height };
	}
}
