package com.lannovel.android.selravo.base.network.volleyhelper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Use this class for L1 cache in the application instead of the default Volley Cache
 */
public class VolleyL1Cache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;

    /**
     * Default Constructor
     */
    public VolleyL1Cache(){
        int maxCacheSize = 1024 * 1024;
        // sizeOf counts whole kilobytes, so the 1024 * 1024 limit means 1024 MB.
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected final int sizeOf(String key, Bitmap value) {
                // Rounds up to whole kilobytes; for example, 4,000,000 bytes counts as 3907.
                return (value.getByteCount() + 1023) / 1024;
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
