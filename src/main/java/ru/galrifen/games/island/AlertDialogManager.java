/*
 * Builds and shows at once a dialog with the given title and message, the launcher icon and an OK
 * button that only closes it.
 */
package ru.galrifen.games.island;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with an OK button.
 */
public class AlertDialogManager {
	
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton(R.string.ok, null)
			.show();
	}
}
