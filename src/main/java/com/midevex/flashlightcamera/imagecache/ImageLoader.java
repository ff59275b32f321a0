/*
 * Sets up the parts for loading images: a memory cache, a disk-cache folder, a map from views to
 * URLs, a five-thread pool and a Handler.
 */
package com.midevex.flashlightcamera.imagecache;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.midevex.flashlightcamera.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	MemoryCache memoryCache = new MemoryCache();
	DiskCache diskCache;
	/**
	 * Weak keys let an ImageView drop out of the map once it is garbage collected; the wrapper
	 * synchronizes access across threads.
	 */
	private Map<ImageView, String> imageViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	ExecutorService executor;
	/**
	 * Binds to the constructing thread's Looper, so construction on a thread without one throws.
	 */
	Handler handler = new Handler();
	final int stubImageRes = R.drawable.ic_stub;
	
	public ImageLoader(Context context) {
		diskCache = new DiskCache(context);
		executor = Executors.newFixedThreadPool(5);
	}
}
