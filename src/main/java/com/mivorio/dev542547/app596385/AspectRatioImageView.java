package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes the view from the drawable's intrinsic aspect ratio. An optional ancestor's size, scaled
 * by the ratio attributes, can cap the available width and height.
 */
public class AspectRatioImageView extends ImageView {

	private final boolean useWidthRatio;
	private final boolean useHeightRatio;
	private final int ratioParentId;
	private final double widthRatio;
	private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

		// Bit 1 derives height from width, bit 2 derives width from height, and both bits fit the
		// drawable inside the box. With 0 the view measures as a plain ImageView.
		final int useRatios = a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0);
		useWidthRatio = (useRatios & 1) == 1;
		useHeightRatio = (useRatios & 2) == 2;
		// View.NO_ID means no ancestor caps the size.
		ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioAncestor, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();

		double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

		// With both ratios at 1.0 the ancestor id is ignored.
		if (ratioParentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			View parent = (View) getParent();
			while (parent != null) {
				if (parent.getId() == ratioParentId) {
					ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

					if (layoutParams != null) {
						double parentWidth;
						// A fixed layout width wins. MATCH_PARENT, WRAP_CONTENT and 0 fall back to
						// the ancestor's last measured width.
						if (layoutParams.width > 0)
							parentWidth = layoutParams.width * widthRatio - horizontalPadding;
						else
							parentWidth = parent.getMeasuredWidth() * widthRatio - horizontalPadding;

						double parentHeight;
						if (layoutParams.height > 0)
							parentHeight = layoutParams.height * heightRatio - verticalPadding;
						else
							parentHeight = parent.getMeasuredHeight() * heightRatio - verticalPadding;

						// Caps only shrink the spec size, and a non-positive cap is skipped.
						if (parentWidth > 0 && maxWidth > parentWidth)
							maxWidth = parentWidth;

						if (parentHeight > 0 && maxHeight > parentHeight)
							maxHeight = parentHeight;
					}
					break;
				}

				parent = (View) parent.getParent();
			}
		}

		Drawable d = getDrawable();
		if (d != null) {
			if (useWidthRatio && useHeightRatio) {
				// Get sizes
				final double dw = d.getIntrinsicWidth();
				final double dh = d.getIntrinsicHeight();

				// Make sure the sizes are correct. With both sides unbounded (UNSPECIFIED) there is
				// no box, so the view measures as a plain ImageView.
				if (dw <= 0 || dh <= 0 || (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED)) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}

				// Example: a 300x200 box and a 600x300 drawable give scales 0.5 and 0.667. The
				// scale is 0.5, so the view is 300x150 plus padding. An unbounded side, as the height
				// in a vertical scrolling container, sets no limit: the other side's scale is taken.
				final double scaleX = Math.abs(maxWidth / dw);
				final double scaleY = Math.abs(maxHeight / dh);
				final double scale = widthMode == MeasureSpec.UNSPECIFIED ? scaleY
						: heightMode == MeasureSpec.UNSPECIFIED ? scaleX : Math.min(scaleX, scaleY);

				// Calculate actual sizes
				int actualWidth = (int) (dw * scale + 0.5);
				actualWidth += horizontalPadding;

				int actualHeight = (int) (dh * scale + 0.5);
				actualHeight += verticalPadding;

				super.onMeasure(
						MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY));
				return;
			}

			if (useWidthRatio) {
				// Get size
				double dw = d.getIntrinsicWidth();
				// An unbounded width gives no size to scale from.
				if (dw <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}

				// Scale height to maintain ratio
				double dh = (maxWidth * d.getIntrinsicHeight()) / dw;

				// Calculate actual height
				int actualHeight = (int) (dh + 0.5);
				actualHeight += verticalPadding;

				super.onMeasure(
						widthMeasureSpec,
						MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY));
				return;
			}

			if (useHeightRatio) {
				// Get size
				double dh = d.getIntrinsicHeight();
				// An unbounded height gives no size to scale from.
				if (dh <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					return;
				}

				// Scale width to maintain ratio
				double dw = (maxHeight * d.getIntrinsicWidth()) / dh;

				// Calculate actual width
				int actualWidth = (int) (dw + 0.5);
				actualWidth += horizontalPadding;

				super.onMeasure(
						MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);
				return;
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
