/*
 * Keeps activities in a shared static list so killAll can finish each one and then empty the list.
 */
package ru.galrifen.games.island;

import android.app.Activity;

import java.util.ArrayList;

public class Constant {
	
	public static ArrayList<Activity> activity_stack = new ArrayList<Activity>();
	
	public static void killAll() {
		for (Activity act : activity_stack) {
			act.finish();
		}
		activity_stack.clear();
	}

}
