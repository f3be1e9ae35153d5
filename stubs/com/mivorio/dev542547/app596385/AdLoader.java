/*
 * Stand-in for the app's ad service (not rebuilt here): it loads and shows no ad. Its calls only
 * let the screens run.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	/** Would load an ad into the container; shows none. */
	public static void loadAd(Activity activity, LinearLayout container) {
	}

	/** Would load a banner of the given ad unit into the container; shows none. */
	public static void loadBanner(Activity activity, LinearLayout container, String adUnitId) {
	}

	/** Told that an interstitial is over, shown or not. */
	public static void onInterstitialFinished() {
	}
}
