/*
 * Both checks are constants, so any caller that branches on them always takes the unblocked,
 * no-fallback branch. showFallback needs a live Activity and shows a fixed string resource rather
 * than a passed message.
 */
package vega.asik.edici.sozler;

import android.app.Activity;
import android.widget.Toast;

/**
 * Device rules for the wallpaper action. This app configures none: the direct path is never
 * blocked and no fallback dialog is set.
 */
public final class ActionFallbackHelper {

	private ActionFallbackHelper() {
	}

	public static boolean isDirectWallpaperBlocked() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Tells the user the wallpaper could not be set.
	 */
	public static void showFallback(Activity activity) {
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
