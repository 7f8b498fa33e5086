/*
 * Callback that receives the fetched score list and the friends' ids as strings.
 */
package ru.galrifen.games.island.model;

import java.util.ArrayList;

import ru.galrifen.games.island.datatrnsfer_obj.FacebookValuesStore;

public interface OnNotifyUpdateFacebook {
	void setOnNotifyUpdateFacebook(ArrayList<FacebookValuesStore> valuesStores, ArrayList<String> friendlist);
}
