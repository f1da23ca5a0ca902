package com.lannovel.android.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A default implementation of the Volley ImageLoader cache interface using an LRU in-memory cache. The size of the cache is set based on the system's memory class
 */
final class BitmapLruCache implements ImageLoader.ImageCache {

	// Cache for retaining bitmaps
	private LruCache<String, Bitmap> cache;

	public BitmapLruCache(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		boolean isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
		int memoryClass = activityManager.getMemoryClass();
		// The large memory class is used only when the app requests a large heap and the API level
		// has getLargeMemoryClass.
		if (isLargeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			memoryClass = activityManager.getLargeMemoryClass();
		}
		/**
		 * Divisor applied to the memory class (in KB) to size the cache.
		 */
		int cacheFactor = 7;
		// Cache capacity is in KB, matching sizeOf below. A 64 MB memory class gives 1024 * 64 / 7
		// = 9362 KB, about a seventh of the heap.
		int cacheSize = 1024 * memoryClass / cacheFactor;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Bitmaps are counted in whole KB to match the capacity units, so a bitmap under 1
				// KB counts as 0.
				return value.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
