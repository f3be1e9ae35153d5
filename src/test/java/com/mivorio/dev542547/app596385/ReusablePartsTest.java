/*
 * Robolectric tests for three shared pieces of the app: the span count a ColumnGridLayoutManager
 * settles on, a grid list that lets go of its adapter once it is detached, and the Glide module
 * registered in the manifest. Both column tests go through spanCountOfAWideList and differ only in
 * their screen qualifiers, so the width of the device alone decides the expected count.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReusablePartsTest {

    /** Lays out a list 1200 px wide with a ColumnGridLayoutManager asked for 2 columns; returns its span count. */
    private static int spanCountOfAWideList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecyclerView list = new RecyclerView(activity);
        root.addView(list, new FrameLayout.LayoutParams(1200, 100));
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        list.setLayoutManager(layoutManager);
        // Runs the queued layout pass, so the span count is read after the list has been measured
        // at 1200 px and not before.
        shadowOf(activity.getMainLooper()).idle();
        return layoutManager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp-mdpi")
    public void columnGridOnALargeScreenKeepsColumnsNearTheScreenWidthDividedByTheCount() {
        // 600 px / 2 = 300 px columns: 1200 px hold 4
        assertEquals(4, spanCountOfAWideList());
    }

    /**
     * With no qualifiers the default, smaller screen applies, and the asserted count stays at the
     * requested 2 even though the list is 1200 px wide.
     */
    @Test
    public void columnGridOnASmallScreenKeepsTheRequestedCount() {
        assertEquals(2, spanCountOfAWideList());
    }

    /**
     * The list in the grid screen's layout must be the detaching subclass, so removing it from its
     * parent is enough to clear its adapter.
     */
    @Test
    public void gridListDropsItsAdapterWhenDetached() {
        RecyclerView list = (RecyclerView) TestScreens.grid().findViewById(R.id.recycler);
        assertTrue(list instanceof DetachingRecyclerView);
        assertNotNull(list.getAdapter());

        ((ViewGroup) list.getParent()).removeView(list);

        assertNull(list.getAdapter());
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndPrefersArgb8888() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // ManifestParser builds each GlideModule named in the manifest's meta-data. Asserting
        // exactly one catches both a missing registration and a duplicate one.
        List<GlideModule> modules = new ManifestParser(application).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        GlideBuilder builder = new GlideBuilder(application);
        modules.get(0).applyOptions(application, builder);

        // GlideBuilder offers no getter for the decode format, so the private field is read by
        // reflection; if Glide renames that field, this lookup throws NoSuchFieldException.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
