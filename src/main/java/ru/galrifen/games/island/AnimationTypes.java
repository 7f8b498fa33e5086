/*
 * Declares fixed animation identifiers, grouped by name prefix, with no data or behaviour
 * attached.
 */
package ru.galrifen.games.island;

/**
 * Declaration order sets each constant's ordinal, so reordering changes ordinal() and values()
 * results.
 */
public enum AnimationTypes {
	DOUBLE_WAIT,
	DOUBLE_TAKE,
	DOUBLE_LOSS,
	DOUBLE_WIN,
	DOUBLE_WIN_MSG,
	DOUBLE_LOSS_MSG,
	DOUBLE_FWD_MSG,
	
	WIN,
	
	WATER,
	MAN,
	BIRD_ROUND,
	BIRD_DREAK,
	BIRD_WIN,
	BIRD,
	FISH,
	LEG,
	
	B1_SITTING,
	B1_CHOISE,
	B1_START,
	B1_SCULL,
	B1_ROUND,
	B1_WIN,
	B1_FAIL,
	B1_AWAY,
	B1_RAFT,
	
}
