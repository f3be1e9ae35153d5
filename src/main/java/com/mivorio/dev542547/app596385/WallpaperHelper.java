package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.content.Intent;

/**
 * Ways to set a wallpaper besides WallpaperManager, as far as this device can resolve them.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/** True when some activity takes an image through ACTION_ATTACH_DATA, as the set-as chooser offers it. */
	public static boolean isChooserAvailable() {
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.setType("image/*");
		return canResolve(intent);
	}

	/** True when the system's wallpaper picker (ACTION_SET_WALLPAPER) can be started. */
	public static boolean hasFallback() {
		return canResolve(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/** Starts the system's wallpaper picker. */
	public static void runFallback(Context context) {
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean canResolve(Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
