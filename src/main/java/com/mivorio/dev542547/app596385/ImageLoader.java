package com.mivorio.dev542547.app596385;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets: from a memory cache at once, or decoded off the main thread
 * and handed to an ImageTarget on the main thread. One instance per app.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context;
		// An eighth of the heap, counted in kilobytes
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, BitmapDrawable>(cacheSize) {
			@Override
			protected int sizeOf(String fileName, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new ImageLoader(application);
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset fileName. Without one, returns null and loads it in the
	 * background; the target gets it once it is decoded.
	 */
	public BitmapDrawable loadImage(final String fileName, final ImageTarget target) {
		BitmapDrawable cached = cache.get(fileName);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// An earlier request for the same file, queued before this one, may have decoded it
				BitmapDrawable earlier = cache.get(fileName);
				final BitmapDrawable drawable = earlier != null ? earlier : decode(fileName);
				if (drawable != null) {
					cache.put(fileName, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							target.onImageLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
