/*
 * Every getter reads one int through getInt from the SharedPreferences file named after the
 * package, in private mode.
 */
package vega.asik.edici.sozler;

import android.content.Context;

/**
 * The galleries' stored settings, read from the app's SharedPreferences; -1 while unset.
 */
public final class GalleryPreferences {

	private GalleryPreferences() {
	}

	public static int getAccentColor(Context context) {
		return getInt(context, "accent_color");
	}

	public static int getGalleryIndex(Context context) {
		return getInt(context, "gallery_index");
	}

	public static int getThemeResId(Context context) {
		return getInt(context, "theme_res_id");
	}

	private static int getInt(Context context, String key) {
		// A key stored with a type other than int makes getInt throw ClassCastException instead of
		// returning the default.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, -1);
	}
}
