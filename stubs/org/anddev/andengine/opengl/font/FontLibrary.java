// Stand-in for AndEngine GLES1 (draws nothing): fonts by id.
package org.anddev.andengine.opengl.font;

import java.util.HashMap;

public class FontLibrary {
	private final HashMap<Integer, Font> mFonts;

	public FontLibrary(int pInitialCapacity) {
		mFonts = new HashMap<Integer, Font>(pInitialCapacity);
	}

	public void put(int pID, Font pFont) {
		mFonts.put(pID, pFont);
	}

	public Font get(int pID) {
		return mFonts.get(pID);
	}
}
