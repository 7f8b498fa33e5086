package ru.galrifen.games.island;

/**
 * Reel symbols; a tile's volume is the ordinal of its type, so None (0) is no symbol and T8 is
 * the Shark bonus symbol.
 */
public enum TileType {
	None,
	T1,
	T2,
	T3,
	T4,
	T5,
	T6,
	T7,
	T8;
}
