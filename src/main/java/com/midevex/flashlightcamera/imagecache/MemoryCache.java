/*
 * Keeps decoded bitmaps by key, sized against the app's heap.
 */
package com.midevex.flashlightcamera.imagecache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	/**
	 * The third argument, true, sets access order, so iteration runs from least to most recently
	 * used.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private long limit = 1000000;// 1MB

	public MemoryCache() {
		// Replaces the 1 MB default with a quarter of the maximum heap; for example, a 256 MB heap
		// gives 64 MB.
		setLimit(Runtime.getRuntime().maxMemory() / 4);
	}

	public void setLimit(long newLimit) {
		limit = newLimit;
		Log.i("MemoryCache", "MemoryCache will use up to " + limit / 1024.0 / 1024.0 + "MB");
	}
}
