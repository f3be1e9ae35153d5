/*
 * Helpers that reach the app's screens the way a user does, through Robolectric activity
 * controllers, and that read bytes so tests can compare what a screen offers with the source
 * assets. viewer opens the photo viewer at a position, and page then fetches the fragment view
 * shown there; grid and cell reach the thumbnail grid. longPressAndChoose drives whichever context
 * dialog the long-press opens. read and asset serve the byte comparisons in ShareTest and
 * WallpaperTest.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertTrue;

/** The app's screens as a user reaches them, and the bytes of what they offer. */
final class TestScreens {

    private TestScreens() {
    }

    static ActivityController<Gallery87199_Content> viewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery87199_Content.class)
                .putExtra("index_position", position);
        // setup() runs create, start, resume and makes the activity visible, so its options menu
        // and pager exist before a test uses them.
        return Robolectric.buildActivity(Gallery87199_Content.class, intent).setup();
    }

    /** The view of the viewer's current page. */
    static View page(Gallery87199_Content activity) {
        return page(activity, activity.pager.getCurrentItem());
    }

    static View page(Gallery87199_Content activity, int position) {
        // The cast requires every page to be a PhotoViewerFragment; any other page type throws
        // ClassCastException.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    /** Starts the launcher activity that the manifest names, as Android starts the app. */
    static Activity launcher() throws ClassNotFoundException {
        // getLaunchIntentForPackage returns null if the manifest declares no launcher activity,
        // and the call to getComponent then fails with a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    static Gallery87199 grid() {
        return Robolectric.buildActivity(Gallery87199.class).setup().get();
    }

    static View cell(Gallery87199 activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the cell must be on screen or this throws a NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** True once every cell that the grid lays out shows its thumbnail. */
    static boolean thumbnailsShown(RecyclerView grid) {
        // Only the children currently laid out are checked, not the whole adapter; a grid with no
        // children counts as shown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Long-presses the view and picks the context menu's item with that title. */
    static void longPressAndChoose(View view, String title) {
        assertTrue(view.performLongClick());
        // The long-press is expected to open an AlertDialog holding a list, and only the most
        // recently shown dialog is searched.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int index = 0; index < items.getCount(); index++) {
            if (title.equals(items.getAdapter().getItem(index).toString())) {
                // The click gets a freshly built item view and passes the index as the item id.
                items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
                return;
            }
        }
        // Reached only when no item has that title, so the test fails with the missing title
        // named.
        throw new AssertionError("no item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        // The try-with-resources statement closes the given stream even when a read throws.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks until read returns -1; for example, a 20000-byte stream
            // arrives as 8192, 8192 and then 3616 bytes.
            for (int read; (read = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }

    static byte[] asset(String path) throws IOException {
        // The path is relative to the root of the app's assets, as in
        // "Gallery87199/gallery_0/photo_2.jpg".
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }
}
