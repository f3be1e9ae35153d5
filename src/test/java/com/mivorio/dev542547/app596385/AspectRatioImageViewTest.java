/*
 * Checks how AspectRatioImageView sizes itself from a drawable's 2:1 ratio under each
 * aspectRatioMode: in the viewer layout, with an unbounded height, following width or height, and
 * when an ancestor scaled by widthRatio limits the box. Every case gives the view a 200 x 100
 * drawable through measure and reads back the measured width and height.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /**
     * A started plain Activity, used only as the Context for inflating and building views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Gives the view a drawable of 200 x 100, measures it and returns its measured width and height. */
    private static int[] measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private AspectRatioImageView withMode(String mode) {
        // Passes aspectRatioMode as the XML string a layout file would hold, such as
        // "width|height".
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioMode, mode).build();
        return new AspectRatioImageView(activity, attributes);
    }

    @Test
    public void viewerPageFitsThePhotoIntoItsBox() {
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_page, null);
        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);

        // The 2:1 photo at width 300 needs a height of 150, which fits under 400, so the width is
        // the side that binds.
        int[] size = measure(photo, makeMeasureSpec(300, EXACTLY), makeMeasureSpec(400, EXACTLY));

        assertEquals(300, size[0]);
        assertEquals(150, size[1]);
    }

    @Test
    public void unboundedHeightAsInAScrollingContainerSetsNoLimit() {
        // Width 300 is fixed and height has no limit, so height follows width: 300 / 2 = 150.
        int[] fitted = measure(withMode("width|height"), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(300, fitted[0]);
        assertEquals(150, fitted[1]);

        // In height mode with no height to follow, the view keeps the drawable's own 200 x 100,
        // well under the 1000 cap.
        int[] byHeight = measure(withMode("height"), makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(200, byHeight[0]);
        assertEquals(100, byHeight[1]);
    }

    @Test
    public void heightFollowsWidthOrWidthFollowsHeight() {
        // Width mode: an exact 300 gives 150, which the 400 cap allows.
        int[] byWidth = measure(withMode("width"), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(400, AT_MOST));
        assertEquals(300, byWidth[0]);
        assertEquals(150, byWidth[1]);

        // Height mode: an exact 400 gives 400 * 2 = 800 wide, which the 1000 cap allows.
        int[] byHeight = measure(withMode("height"), makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(400, EXACTLY));
        assertEquals(800, byHeight[0]);
        assertEquals(400, byHeight[1]);
    }

    @Test
    public void ancestorScaledByTheRatiosCapsTheBox() {
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        // The ancestor found by id pager is 200 wide; with widthRatio 0.5 the expected box is 200
        // * 0.5 = 100 wide and half that tall, despite the 300 x 400 spec.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 600));
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, "width|height")
                .addAttribute(R.attr.ratioAncestor, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes);
        ancestor.addView(view);

        int[] size = measure(view, makeMeasureSpec(300, EXACTLY), makeMeasureSpec(400, EXACTLY));

        assertEquals(100, size[0]);
        assertEquals(50, size[1]);
    }
}
