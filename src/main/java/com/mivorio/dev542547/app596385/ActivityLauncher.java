/*
 * Starts a screen only through the interstitial helper: launch passes startActivity to
 * showInterstitial as the action to run, so the screen opens when the helper runs it.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen after the interstitial that goes before it.
 */
public final class ActivityLauncher {

	/**
	 * One helper, shared by every launch through this class.
	 */
	private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	private ActivityLauncher() {
	}

	public static void launch(final Activity activity, final Intent intent) {
		interstitialHelper.showInterstitial(activity, new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
