package com.mivorio.dev542547.app596385;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a loaded image goes: the view, as long as its tag still names the file that was asked
 * for. A recycled view may have been bound to another file meanwhile.
 */
public class ImageTarget {

	private final ImageView imageView;
	private final String fileName;

	public ImageTarget(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
