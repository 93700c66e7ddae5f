/*
 * Robolectric shadow for WallpaperManager that keeps the bytes of the stream passed to setStream,
 * so tests can compare them with the asset; the resetter clears them between tests.
 */
package vega.asik.edici.sozler;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replaces Robolectric's own WallpaperManager shadow, which needs a class that API 35 lacks, and
 * records the bytes the app sets.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

	/**
	 * Static, so GalleryTest reads it directly without reaching a shadow instance.
	 */
	static byte[] wallpaper;

	@Implementation
	protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
		// Reads the stream to its end but does not close it; the caller still owns it.
		wallpaper = data.readAllBytes();
		return 1;
	}

	@Resetter
	public static void reset() {
		wallpaper = null;
	}
}
