/*
 * Names the scenes. Deck uses Cards to find the scene that holds its touch areas.
 */
package ru.galrifen.games.island;

public enum GameType {
	
	Main,
	Cards,
	Shark,
	Check,
	Help,
	None; 	
}
