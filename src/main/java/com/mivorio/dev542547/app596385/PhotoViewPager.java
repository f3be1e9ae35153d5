/*
 * A ViewPager that adds one public field, currentPageView, for a page's view; both constructors
 * pass straight to ViewPager's.
 */
package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

	public View currentPageView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
