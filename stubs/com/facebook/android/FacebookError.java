// Stand-in for the Facebook Android SDK: an error reported by Facebook.
package com.facebook.android;

public class FacebookError extends Exception {
	
	public FacebookError(String message) {
		super(message);
	}
}
