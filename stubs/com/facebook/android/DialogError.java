// Stand-in for the Facebook Android SDK: an error of the sign-in dialog.
package com.facebook.android;

public class DialogError extends Exception {
	
	public DialogError(String message) {
		super(message);
	}
}
