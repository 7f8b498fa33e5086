// Stand-in for AndEngine GLES1 (draws nothing): texture filter options, a marker only.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
