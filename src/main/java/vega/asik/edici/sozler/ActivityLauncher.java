/*
 * Sends the shown activity starts, Up navigation and home list taps, through one static call to
 * Activity.startActivity.
 */
package vega.asik.edici.sozler;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
