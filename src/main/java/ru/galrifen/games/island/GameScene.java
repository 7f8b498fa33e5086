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
	 * A non-null handler is registered after the previous one has been unregistered.
	 */
	public void setTimer(TimerHandler tHandler) {
		if (tHandler != null) {
			unregisterUpdateHandler(this.tHandler);
		}
		this.tHandler = tHandler;
		registerUpdateHandler(this.tHandler);
	}
	public void setStatus(GameStatus status) {
		this.status = status;
	}
}
