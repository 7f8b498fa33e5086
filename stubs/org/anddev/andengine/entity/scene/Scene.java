// Stand-in for AndEngine GLES1 (draws nothing): the root entity; hands a touch to the last registered area containing it.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Tries areas newest first over a copy, offsetting by scene position only, with no scene listener
 * or child scenes.
 */
public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	public void registerTouchArea(ITouchArea pArea) {
		mTouchAreas.add(pArea);
	}

	public boolean unregisterTouchArea(ITouchArea pArea) {
		return mTouchAreas.remove(pArea);
	}

	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		float x = pEvent.getX(), y = pEvent.getY();
		for (int i = areas.size() - 1; i >= 0; i--) {
			ITouchArea area = areas.get(i);
			if (area.contains(x, y)) {
				float localX = x, localY = y;
				if (area instanceof Entity) {
					localX -= ((Entity) area).getSceneX();
					localY -= ((Entity) area).getSceneY();
				}
				if (area.onAreaTouched(pEvent, localX, localY)) {
					return true;
				}
			}
		}
		return false;
	}
}
