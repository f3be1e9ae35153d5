/*
 * Builds one viewer page from its arguments bundle. newInstance stores the asset, title, caption
 * and caption visibility there and may hand over a loader. onCreateView binds the photo through
 * ImageLoader, tagging the view with the asset so a late result lands only on the right view, and
 * then fills in the texts. setCaptionVisible writes each change back into the arguments, so a page
 * rebuilt later starts in the same state.
 */
package com.mivorio.dev542547.app596385;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET = "asset";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private ImageLoader imageLoader;
	/**
	 * Null between onDestroyView and the next onCreateView; then setCaptionVisible only updates
	 * the arguments.
	 */
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String asset, String title, String caption,
			boolean captionVisible, ImageLoader imageLoader) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET, asset);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		// A page that Android restores after recreation was not handed a loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}

		String asset = args.getString(ARG_ASSET);
		ImageView photo = view.findViewById(R.id.photo);
		// The tag must be set before loading, because ImageTarget drops a result unless the tag
		// still equals the asset.
		photo.setTag(asset);
		BitmapDrawable image = imageLoader.loadImage(asset, new ImageTarget(photo, asset));
		// On a cache hit no target call follows, so the view is filled here and its tag cleared,
		// as ImageTarget would do.
		if (image != null) {
			photo.setImageDrawable(image);
			photo.setTag(null);
		}
		getActivity().registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// The first bind applies the stored state without a fade.
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionView = null;
	}

	/** Shows or hides the caption, fading it when animate is true. */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Does nothing when the view already matches, for example when hiding a caption that is
		// already INVISIBLE, so no fade replays an unchanged state.
		if (captionView != null && (captionView.getVisibility() == View.VISIBLE) != visible) {
			if (animate) {
				// Fading in runs alpha from 0 to 1 and fading out from 1 to 0; the visibility set
				// below keeps the end state once the animation ends.
				Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
				fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				captionView.startAnimation(fade);
			}
			// INVISIBLE rather than GONE, so the caption keeps its space and the photo and title
			// do not shift.
			captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
