/*
 * Tests for sharing a photo: from the viewer's menu and from its long-press menu, a copy is
 * offered through the app's FileProvider, while a long-press on a grid cell offers the asset
 * itself through FileAssetProvider. Each share is unwrapped by sharedIntent and then checked byte
 * for byte against the asset read by TestScreens. The last test pins the error raised for an asset
 * path that does not exist.
 */
package com.mivorio.dev542547.app596385;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static com.mivorio.dev542547.app596385.TestScreens.asset;
import static com.mivorio.dev542547.app596385.TestScreens.longPressAndChoose;
import static com.mivorio.dev542547.app596385.TestScreens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PHOTO_2 = "Gallery87199/gallery_0/photo_2.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * A share must start a chooser that wraps a SEND intent. Checking both actions makes a direct
     * SEND, or any other action, fail here rather than later on a null extra.
     */
    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    @Test
    public void shareFromViewerOffersACopyThroughFileProvider() throws Exception {
        // Positions are zero-based, so position 1 opens the second photo, photo_2.jpg.
        Gallery87199_Content activity = TestScreens.viewer(1).get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

        Intent shared = sharedIntent(shadowOf(activity).getNextStartedActivity());
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset(PHOTO_2), read(resolver.openInputStream(uri)));

        // The photo's long-press menu shares the same way
        longPressAndChoose(TestScreens.page(activity).findViewById(R.id.photo), "Share");
        // getNextStartedActivity removes the intent it returns, so this reads the second started
        // activity and not the first one again.
        Uri pressed = sharedIntent(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset(PHOTO_2), read(resolver.openInputStream(pressed)));
    }

    @Test
    public void shareFromGridOffersTheAssetThroughFileAssetProvider() throws Exception {
        Gallery87199 activity = TestScreens.grid();

        longPressAndChoose(TestScreens.cell(activity, 1), "Share");

        Uri uri = sharedIntent(shadowOf(activity).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path unchanged, so the
        // provider resolves the path directly against the assets.
        assertEquals("content://com.mivorio.dev542547.app596385.provider.FileAssetProvider/" + PHOTO_2, uri.toString());
        assertEquals("image/jpeg", resolver.getType(uri));
        // Even with a null projection, the cursor must carry DISPLAY_NAME as the file's last path
        // segment and SIZE as the asset's byte length.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(PHOTO_2).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertArrayEquals(asset(PHOTO_2), read(resolver.openInputStream(uri)));
    }

    @Test
    public void missingAssetThrowsFileNotFoundNamingTheUri() {
        Uri missing = Uri.parse("content://com.mivorio.dev542547.app596385.provider.FileAssetProvider/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message must be exactly "Unable to open file " followed by the full URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
