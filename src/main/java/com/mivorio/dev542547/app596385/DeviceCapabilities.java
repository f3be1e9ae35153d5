package com.mivorio.dev542547.app596385;

import android.app.WallpaperManager;

/**
 * What this device can do, as its system services report it.
 */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/** True when this device cannot set wallpapers, or this user may not. */
	public static boolean isWallpaperDisabled() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
