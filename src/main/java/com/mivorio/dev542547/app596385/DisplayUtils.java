package com.mivorio.dev542547.app596385;

import android.content.Context;

/**
 * Sizes of the screen the app runs on.
 */
public final class DisplayUtils {

	/** The smallest width, in dp, from which a screen counts as large. */
	private static final int LARGE_SCREEN_DP = 600;

	private DisplayUtils() {
	}

	/** True on large screens, where a list may be much narrower or wider than the screen. */
	public static boolean shouldAdaptColumns(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_DP;
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
