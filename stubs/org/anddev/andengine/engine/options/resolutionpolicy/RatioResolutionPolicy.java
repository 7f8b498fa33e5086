// Stand-in for AndEngine GLES1 (draws nothing): holds the screen ratio.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mWidthRatio, mHeightRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		mWidthRatio = pWidthRatio;
		mHeightRatio = pHeightRatio;
	}
}
