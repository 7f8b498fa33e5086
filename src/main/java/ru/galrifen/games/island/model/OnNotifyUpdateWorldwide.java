/*
 * Callback that receives the world-wide score list once it has been fetched.
 */
package ru.galrifen.games.island.model;

import java.util.ArrayList;

import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;

public interface OnNotifyUpdateWorldwide {
	void setOnNotifyUpdateWorldwide(ArrayList<FacebookValuesStore> valuesStores);
}
