package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The display mode a screen starts in.
 */
public final class ModeHelper {

	private ModeHelper() {
	}

	/** The night mode of the configuration the screen starts with, one of Configuration.UI_MODE_NIGHT_*. */
	public static int getInitialMode(Context context) {
		return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	}
}
