/*
 * Grid layout manager that, once attached, raises the span count so each column on the list's
 * actual width comes close to the column width the default count would give across the full
 * screen. If the list has no width yet, the count is recomputed after the next global layout.
 */
package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * Held weakly and cleared on detach, so the manager keeps no detached list alive;
	 * computeSpanCount returns the default while it is empty.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerViewRef = new WeakReference<>(view);

		this.setSpanCount(this.computeSpanCount(this.spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerViewRef = new WeakReference<>(null);
	}

	protected final int computeSpanCount(int defaultSpanCount) {
		final RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null) {
			return defaultSpanCount;
		}

		// A width of 0 means no layout has happened yet, so the default is kept and the listener
		// recomputes afterwards.
		if (recyclerView.getWidth() == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));

			return defaultSpanCount;
		}

		final Context context = recyclerView.getContext();
		if (!DisplayUtils.shouldAdaptColumns(context)) {
			return defaultSpanCount;
		}

		final int listWidth = recyclerView.getWidth();
		final int screenWidth = DisplayUtils.getScreenWidth(context);
		// Example: screen 1080 and default 3 give target 360; on a 1600 list, 3 columns give 533
		// (diff 173), 4 give 400 (40), 5 give 320 (40, no gain), 6 give 266 (94, worse than the
		// last), so the loop stops and 4 is returned.
		final int targetColumnSize = screenWidth / defaultSpanCount;

		final int maxSpanCountDiff = 10;

		int bestSpanCount = defaultSpanCount;
		int bestDiff = Integer.MAX_VALUE;
		int lastDiff = Integer.MAX_VALUE;

		// Tries at most nine counts, from the default upward, stopping once the difference grows.
		for (int i = 0; i < maxSpanCountDiff - 1; ++i) {
			int spanCount = defaultSpanCount + i;
			int actualColumnSize = listWidth / spanCount;

			int diff = Math.abs(actualColumnSize - targetColumnSize);

			if (diff < bestDiff) {
				bestDiff = diff;
				bestSpanCount = spanCount;
			} else if (diff > lastDiff) {
				break;
			}

			lastDiff = diff;
		}

		return bestSpanCount;
	}

	protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private RecyclerView recyclerView;

		public SpanUpdateListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@Override
		public void onGlobalLayout() {
			// Removed first so the listener runs once per registration.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();

			layoutManager.setSpanCount(computeSpanCount(spanCount));
		}
	}
}
