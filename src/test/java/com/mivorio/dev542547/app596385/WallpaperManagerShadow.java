package com.mivorio.dev542547.app596385;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replaces Robolectric 4.18.1's own WallpaperManager shadow (named in robolectric.properties):
 * that one names android.app.wallpaper.WallpaperDescription, which SDK 35 lacks, so
 * WallpaperManager cannot even load under it. This one answers what the app asks and keeps the
 * bytes of the last wallpaper set. Robolectric resets none of it: WallpaperTest does.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    static boolean supported = true;
    static byte[] wallpaper;

    @Implementation
    protected boolean isWallpaperSupported() {
        return supported;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        wallpaper = TestScreens.read(data);
        return 1;
    }
}
