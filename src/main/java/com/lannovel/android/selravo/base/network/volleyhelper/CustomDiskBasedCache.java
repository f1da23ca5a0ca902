package com.lannovel.android.selravo.base.network.volleyhelper;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Cache implementation that caches files directly onto the hard disk in the specified
 * directory. If reading a cached entry fails with a NegativeArraySizeException, the
 * exception is caught and the cache entry pertaining to the corresponding key is removed.
 */
public class CustomDiskBasedCache extends DiskBasedCache {

    /**
     * Constructs an instance of the DiskBasedCache at the specified directory.
     *
     * @param rootDirectory The root directory of the cache.
     */
    public CustomDiskBasedCache(File rootDirectory) {
        // 5 MB
        super(rootDirectory, 5242880);
    }

    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @return An {@link Entry} or null in the event of a cache miss.
     */
    @Override
    public synchronized Cache.Entry get(String key) {
        // A NegativeArraySizeException here comes from reading a corrupt entry. It is caught so
        // one bad entry cannot crash the request.
        try {
            return super.get(key);
        } catch (NegativeArraySizeException e) {
            // Dropping the entry makes the next get for this key miss, so the response is fetched
            // again.
            remove(key);
            // Volley treats null as a cache miss.
            return null;
        }
    }
}
