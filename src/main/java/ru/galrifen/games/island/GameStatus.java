/*
 * Lists the game states, including the WIN, PASS and LOOSE results of Deck.checkWin.
 */
package ru.galrifen.games.island;

public enum GameStatus {

	INIT,
	READY,
	CHECKWIN,
	LOOSE,
	EXIT,
	WIN,
	RETURN,
	RETURN_DOUBLE,
	RETURN_BONUS,
	PASS,
	TAKE,
	CREDIT,
	JACKPOT;
}
