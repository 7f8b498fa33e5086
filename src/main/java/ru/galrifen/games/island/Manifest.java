package ru.galrifen.games.island;

/**
 * Contains string constants used in AndroidManifest.xml.
 *
 */

public final class Manifest {
	/**
	 * Must match the permission name declared in AndroidManifest.xml.
	 */
	public static final class permission {
        public static final String C2D_MESSAGE = "ru.galrifen.games.island.permission.C2D_MESSAGE";
    }

}
