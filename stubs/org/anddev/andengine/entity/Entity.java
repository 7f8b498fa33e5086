// Stand-in for AndEngine GLES1 (draws nothing): a node of the entity tree with position, visibility and update handlers.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class Entity {
	private final float mInitialX, mInitialY;
	private float mX, mY;
	private boolean mVisible = true;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mInitialX = mX = pX;
		mInitialY = mY = pY;
	}

	public void attachChild(Entity pEntity) {
		attachChild(pEntity, mChildren.size());
	}

	public void attachChild(Entity pEntity, int pIndex) {
		mChildren.add(Math.min(pIndex, mChildren.size()), pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(Entity pEntity) {
		boolean removed = mChildren.remove(pEntity);
		if (removed && pEntity.mParent == this) {
			pEntity.mParent = null;
		}
		return removed;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getSceneX() {
		return mParent == null ? mX : mX + mParent.getSceneX();
	}

	public float getSceneY() {
		return mParent == null ? mY : mY + mParent.getSceneY();
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pHandler) {
		return pHandler != null && mUpdateHandlers.remove(pHandler);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Only visibility and position go back to their start values, unlike AndEngine, whose reset
	 * also restores rotation, scale and colour and resets every child.
	 */
	public void reset() {
		mVisible = true;
		mX = mInitialX;
		mY = mInitialY;
	}
}
