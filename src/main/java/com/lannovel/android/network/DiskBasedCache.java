/*
 * Volley disk cache capped at 5242880 bytes under the given directory. If reading an entry throws
 * NegativeArraySizeException, the lookup removes that entry and reports a cache miss.
 */
package com.lannovel.android.network;

import com.android.volley.Cache;

import java.io.File;

public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {
    public DiskBasedCache(File rootDirectory) {
        super(rootDirectory, 5242880);
    }

    @Override // com.android.volley.toolbox.DiskBasedCache, com.android.volley.Cache
    public synchronized Cache.Entry get(String key) {
        try {
            return super.get(key);
        } catch (NegativeArraySizeException ex) {
            remove(key);
            return null;
        }
    }
}
