package com.mivorio.dev542547.app596385;

/**
 * Told which photo of a list was tapped.
 */
public interface ItemClickListener {
	void onPhotoClick(int position);
}
