/*
 * Exercises the gallery grid. The manifest's launcher screen shows one cell per entry of the
 * thumbnail array, with cells 4 dp apart. Each cell's bitmap matches the size of its own asset. A
 * tap opens Gallery87199_Content at the tapped position. ImageLoader's result skips a view whose
 * tag has moved to another file.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    /**
     * Asset folder put in front of each array entry to name a thumbnail file.
     */
    private static final String FOLDER = "Gallery87199/gallery_0/";

    private final String[] thumbnails = RuntimeEnvironment.getApplication().getResources()
            .getStringArray(R.array.Gallery87199_photo_index_files);

    @Test
    public void launcherFromManifestShowsOneThumbnailPerEntry() throws Exception {
        Activity activity = TestScreens.launcher();

        assertEquals("Gallery", activity.getTitle().toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        // Expects every cell to be laid out at once, not just the first screenful.
        assertEquals(thumbnails.length, grid.getChildCount());
        // GridSpacingDecoration keeps neighbouring cells 4 dp apart
        float density = activity.getResources().getDisplayMetrics().density;
        // Each cell gets half the spacing on each side, so the gap is two halves; at density 1.5,
        // for example, 6 px of spacing gives 3 px per side and a 6 px gap.
        assertEquals(Math.round(4 * density), grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    @Test
    public void thumbnailsShowTheirOwnAssets() throws Exception {
        final RecyclerView grid = (RecyclerView) TestScreens.grid().findViewById(R.id.recycler);
        Idle.until(() -> TestScreens.thumbnailsShown(grid));

        for (int position = 0; position < thumbnails.length; position++) {
            // inJustDecodeBounds reads only the asset's width and height, without building a
            // bitmap, to compare with what the cell shows.
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            try (InputStream in = grid.getContext().getAssets().open(FOLDER + thumbnails[position])) {
                BitmapFactory.decodeStream(in, null, size);
            }
            Bitmap shown = thumbnail(grid, position).getBitmap();
            // Matching sizes tie each cell to its own file rather than to a neighbour's left over
            // in a recycled view.
            assertEquals(size.outWidth, shown.getWidth());
            assertEquals(size.outHeight, shown.getHeight());
        }
    }

    @Test
    public void tapOnThirdCellOpensViewerOnThatPhoto() {
        Gallery87199 activity = TestScreens.grid();

        TestScreens.cell(activity, 2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery87199_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing index_position extra fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void resultForAViewBoundToAnotherFileIsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageView other = new ImageView(activity);
        String file = FOLDER + thumbnails[0];
        // Both views ask for the same file, so the second request queues behind the first on the
        // loader's single thread and finds the image already cached.
        view.setTag(file);
        other.setTag(file);

        ImageLoader loader = ImageLoader.getInstance(activity);
        // Nothing is cached yet, so the first call returns null and loads in the background.
        assertNull(loader.loadImage(file, new ImageTarget(view, file)));
        loader.loadImage(file, new ImageTarget(other, file));
        // Rebinds view before the load finishes; its ImageTarget must now drop the result, while
        // other still gets it.
        view.setTag(FOLDER + thumbnails[1]);
        // The result for other is posted after the one for view, so waiting on other means the
        // result for view has already been handled.
        Idle.until(() -> other.getDrawable() != null);

        assertNull(view.getDrawable());
        // Now cached, it comes back at once
        assertNotNull(loader.loadImage(file, new ImageTarget(view, file)));
    }

    private static BitmapDrawable thumbnail(RecyclerView grid, int position) {
        return (BitmapDrawable) ((ImageView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail)).getDrawable();
    }
}
