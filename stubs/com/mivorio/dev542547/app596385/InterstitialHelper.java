/*
 * Stand-in for the ad service's interstitial (not rebuilt here): no ad ever loads or shows, so
 * InterstitialHelperBase runs the pending action at once.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isLoading() {
		return false;
	}

	@Override
	protected int getState() {
		return HelperState.ON_CLOSE_OR_FAILURE;
	}

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}

	@Override
	protected boolean tryShowAd(Activity activity) {
		return false;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isAdLoaded() {
		return false;
	}
}
