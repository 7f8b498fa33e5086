/*
 * Stages of the reels' cycle, from setup through spinning and win checking to bonus.
 */
package ru.galrifen.games.island;

public enum ReelsStatus {
	INIT,
	READY,
	RUN,
	CHECKWIN,
	BONUS;
}
