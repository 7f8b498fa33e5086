// Stand-in for AndEngine GLES1 (draws nothing): something run on every engine update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
