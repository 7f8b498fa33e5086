/*
 * Holds a fixed coordinate pair, x 0 and y 199, in a class that cannot be instantiated.
 */
package ru.galrifen.games.island;

public abstract class Global {

	public static final float GLOBAL_X = 0f;
	public static final float GLOBAL_Y = 199f;
}
