// Stand-in for AndEngine GLES1 (draws nothing): a one-tile sprite whose tile index advances with elapsed time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Advances tiles by whole frame durations from accumulated milliseconds, several per long update;
 * without looping it stops on the last tile.
 */
public class AnimatedSprite extends Sprite {
	private final int mTileCount;
	private int mCurrentTile;
	private long mFrameDuration;
	private boolean mLoop;
	private boolean mRunning;
	private float mFrameElapsedMs;

	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		mWidth = pTiledTextureRegion.getTileWidth();
		mHeight = pTiledTextureRegion.getTileHeight();
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(long pFrameDurationEach) {
		animate(pFrameDurationEach, true);
	}

	public void animate(long pFrameDurationEach, boolean pLoop) {
		mFrameDuration = pFrameDurationEach;
		mLoop = pLoop;
		mCurrentTile = 0;
		mFrameElapsedMs = 0;
		mRunning = true;
	}

	public void stopAnimation() {
		mRunning = false;
	}

	public boolean isAnimationRunning() {
		return mRunning;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTile = pTileIndex;
	}

	public int getTileCount() {
		return mTileCount;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mRunning) {
			return;
		}
		mFrameElapsedMs += pSecondsElapsed * 1000;
		while (mRunning && mFrameElapsedMs >= mFrameDuration) {
			mFrameElapsedMs -= mFrameDuration;
			if (mCurrentTile + 1 < mTileCount) {
				mCurrentTile++;
			} else if (mLoop) {
				mCurrentTile = 0;
			} else {
				mRunning = false;
			}
		}
	}
}
