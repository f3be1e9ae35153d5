/*
 * Drives the photo viewer Gallery87199_Content, opened by TestScreens.viewer at a given position.
 * It checks the starting page and a swipe by title, caption and loaded photo. It checks that the
 * captions menu item hides captions on the live and later pages, also after recreation. It also
 * checks that the detail screen shows the up arrow and the viewer background, and goes up to
 * Gallery87199 while finishing.
 */
package com.mivorio.dev542547.app596385;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.mivorio.dev542547.app596385.TestScreens.page;
import static com.mivorio.dev542547.app596385.TestScreens.viewer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Expected texts, indexed by page position.
     */
    private final String[] titles = RuntimeEnvironment.getApplication().getResources()
            .getStringArray(R.array.Gallery87199_photo_titles);
    private final String[] captions = RuntimeEnvironment.getApplication().getResources()
            .getStringArray(R.array.Gallery87199_photo_captions);

    @Test
    public void opensOnIndexPositionAndSwipesToTheNextPhoto() throws Exception {
        final Gallery87199_Content activity = viewer(1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertPageShows(activity, 1);

        activity.pager.setCurrentItem(2);
        // Runs the main looper's queued work so the new page exists before it is checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, activity.pager.getCurrentItem());
        assertPageShows(activity, 2);
    }

    private void assertPageShows(final Gallery87199_Content activity, int position) throws Exception {
        View page = page(activity);
        assertEquals(titles[position], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[position], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo may arrive later from the loader's background thread, so the test waits for it
        // instead of checking at once.
        Idle.until(() -> photo.getDrawable() != null);
    }

    private static int captionVisibility(Gallery87199_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void captionsItemHidesCaptionsOfLiveAndLaterPagesAlsoAfterRecreation() {
        ActivityController<Gallery87199_Content> controller = viewer(0);
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 0));

        // Page 1 must be hidden too: the toggle reaches the neighbours the pager keeps alive, not
        // only the current page.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertNotEquals(View.VISIBLE, captionVisibility(controller.get(), 0));
        assertNotEquals(View.VISIBLE, captionVisibility(controller.get(), 1));

        // After recreation the page is rebuilt from its arguments, so the hidden state must come
        // back from there.
        controller.recreate();
        shadowOf(controller.get().getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, captionVisibility(controller.get(), 0));

        // With false the pager switches without animation, so page 2 is created at once, and it
        // must start hidden.
        controller.get().pager.setCurrentItem(2, false);
        shadowOf(controller.get().getMainLooper()).idle();
        assertNotEquals(View.VISIBLE, captionVisibility(controller.get(), 2));
    }

    @Test
    public void upShowsOnTheDetailScreenAndReturnsToTheGrid() {
        Gallery87199_Content activity = viewer(0).get();
        ActionBar actionBar = activity.getSupportActionBar();
        // The up arrow shows only when the screen allows going up and has a parent class to go to.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Gallery", actionBar.getTitle().toString());
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // windowBackground resolving to viewer_background shows that the detail overrides reached
        // the theme.
        assertEquals(activity.getResources().getColor(R.color.viewer_background), background.data);

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));

        // Up starts the grid screen and finishes the viewer, as
        // MivorioActivity.onOptionsItemSelected does.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery87199.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
