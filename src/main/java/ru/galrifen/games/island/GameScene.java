package ru.galrifen.games.island;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;

public class GameScene extends Scene {
	
	public GameStatus status;
	private final GameType type;
	private TimerHandler tHandler = null;
	
	public GameScene(GameType type) {
		this.type = type;
		// Every scene starts in INIT.
		this.status = GameStatus.INIT;
	}
	
	/**
	 * The previous handler is unregistered, and a non-null one is registered in its place.
	 */
	public void setTimer(TimerHandler tHandler) {
		unregisterUpdateHandler(this.tHandler);
		this.tHandler = tHandler;
		if (tHandler != null) {
			registerUpdateHandler(this.tHandler);
		}
	}
	public void setStatus(GameStatus status) {
		this.status = status;
	}
}
