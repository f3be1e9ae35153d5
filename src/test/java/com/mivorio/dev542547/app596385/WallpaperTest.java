/*
 * Tests for setting a photo as wallpaper from the viewer and from the grid. The photo is saved
 * under "Bismillah Wallpapers" in the public Pictures folder with a free file name, then offered
 * through an ATTACH_DATA chooser. The tests also cover the storage-permission flow, which uses
 * request code 2 throughout, and the rationale dialog. When no activity takes the chooser, the
 * fallback either starts a SET_WALLPAPER picker or hands the bytes to WallpaperManager, whose
 * shadow records them. Further tests cover the toast shown after a wallpaper change and the hiding
 * of the wallpaper items on devices that cannot set one. The shadow's fields are static, so they
 * are restored after every test.
 */
package com.mivorio.dev542547.app596385;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.mivorio.dev542547.app596385.TestScreens.asset;
import static com.mivorio.dev542547.app596385.TestScreens.longPressAndChoose;
import static com.mivorio.dev542547.app596385.TestScreens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String FOLDER = "Gallery87199/gallery_0/";

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * The shadow's static fields outlive a single test. Without this reset, a test that turns
     * support off or records wallpaper bytes would leak that state into the next test.
     */
    @After
    public void resetWallpaperManager() {
        WallpaperManagerShadow.supported = true;
        WallpaperManagerShadow.wallpaper = null;
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bismillah Wallpapers/" + name);
    }

    private void grantStorage() {
        // Granting before the action lets the app save at once instead of asking for the
        // permission first.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Checks that the photo was saved under that name and offered to the set-as chooser. */
    private static void assertOffered(Activity activity, String photo, String savedName) throws Exception {
        // The saved file must match the asset byte for byte. The chooser must wrap ATTACH_DATA
        // whose data URI lies under the MediaStore external images URI.
        assertArrayEquals(asset(FOLDER + photo), read(new FileInputStream(saved(savedName))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void viewerSavesThePhotoAndOffersItAsWallpaperUnderAFreeName() throws Exception {
        grantStorage();
        Gallery87199_Content activity = TestScreens.viewer(1).get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(activity, "photo_2.jpg", "wallpaper.jpg");

        longPressAndChoose(TestScreens.page(activity).findViewById(R.id.photo), "Set as wallpaper");
        // wallpaper.jpg is already taken by the first save, so the second one must be named
        // wallpaper1.jpg.
        assertOffered(activity, "photo_2.jpg", "wallpaper1.jpg");
    }

    @Test
    public void gridAsksForStoragePermissionThenSetsThePressedPhoto() throws Exception {
        Gallery87199 activity = TestScreens.grid();

        // Zero-based position 2 is photo_3.jpg.
        longPressAndChoose(TestScreens.cell(activity, 2), "Set as wallpaper");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Nothing may be saved while the permission request is still open.
        assertFalse(saved("wallpaper.jpg").exists());

        grantStorage();
        // The result is delivered by hand with the same code 2, after the shadow has granted the
        // permission, so the app's own check now passes.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(activity, "photo_3.jpg", "wallpaper.jpg");
    }

    @Test
    public void deniedPermissionSavesAndOffersNothing() {
        Gallery87199_Content activity = TestScreens.viewer(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(saved("wallpaper.jpg").exists());
        // The only recorded start is the permission request itself, and the next call returns
        // null, so a denial neither saves a file nor starts a chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogAsksOnOkOnly() {
        // With a rationale required, choosing the item first shows a dialog. Cancelling it must
        // request nothing, while OK must request with code 2.
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery87199_Content activity = TestScreens.viewer(0).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before the request is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoTakerTheFallbackRunsElseWallpaperManagerSetsThePhoto() throws Exception {
        grantStorage();
        // With activity checking on, a start that no activity resolves fails, so the app takes its
        // fallback. Since no picker is registered yet, the photo bytes go to
        // WallpaperManager.setStream and the shadow keeps them.
        shadowOf(application).checkActivities(true);
        Gallery87199_Content viewer = TestScreens.viewer(0).get();
        Gallery87199 grid = TestScreens.grid();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(asset(FOLDER + "photo_1.jpg"), WallpaperManagerShadow.wallpaper);
        longPressAndChoose(TestScreens.cell(grid, 2), "Set as wallpaper");
        assertArrayEquals(asset(FOLDER + "photo_3.jpg"), WallpaperManagerShadow.wallpaper);

        // After the screens have set a wallpaper, the change broadcast must show "Wallpaper set".
        // Idling the looper delivers the broadcast.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(viewer.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // Once an activity resolves ACTION_SET_WALLPAPER, the fallback starts that picker instead
        // of setting the wallpaper directly.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperChangeThatNoScreenStartedShowsNoToast() {
        // The screens are opened but set nothing, so the same broadcast must produce no toast.
        TestScreens.viewer(0);
        TestScreens.grid();

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(application.getMainLooper()).idle();

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deviceThatCannotSetWallpapersOffersNoWallpaperItems() {
        // The shadow reports wallpapers as unsupported, and DeviceCapabilities must then report
        // them disabled. As a result the menu lacks the item and the long-press dialog lists a
        // single entry.
        WallpaperManagerShadow.supported = false;
        assertTrue(DeviceCapabilities.isWallpaperDisabled());
        Gallery87199_Content activity = TestScreens.viewer(0).get();

        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        TestScreens.page(activity).findViewById(R.id.photo).performLongClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }
}
