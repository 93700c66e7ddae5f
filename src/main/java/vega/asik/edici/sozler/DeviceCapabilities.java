/*
 * Answers platform questions from Build.VERSION.SDK_INT alone, a static value, so callers need
 * neither a Context nor an instance.
 */
package vega.asik.edici.sozler;

import android.os.Build;

/**
 * What the platform can do, asked where no Context is at hand.
 */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * True when the platform cannot take a wallpaper from the app: WallpaperManager exists from
	 * API level 5.
	 */
	public static boolean isWallpaperUnsupported() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
