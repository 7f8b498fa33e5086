/*
 * Orders score entries from highest to lowest by comparing b with a. Integer.compare avoids the
 * overflow that subtracting scores could cause.
 */
package ru.galrifen.games.island;

import java.util.Comparator;

import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;

/**
 * Highest score first.
 */
public class SortByScore implements Comparator<FacebookValuesStore> {
	
	@Override
	public int compare(FacebookValuesStore a, FacebookValuesStore b) {
		return Integer.compare(b.getScore(), a.getScore());
	}
}
