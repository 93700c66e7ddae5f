/*
 * Stand-in for the ad service: no ad network is reached here, so the ad area stays empty.
 */
package vega.asik.edici.sozler;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

	private AdHelper() {
	}

	/**
	 * Would fill the layout with an ad; the stand-in leaves it empty.
	 */
	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
