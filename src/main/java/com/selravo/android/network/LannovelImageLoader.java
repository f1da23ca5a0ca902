/*
 * Volley ImageLoader subclass built with a null request queue and a null image cache.
 */
package com.selravo.android.network;

import com.android.volley.toolbox.ImageLoader;

public class LannovelImageLoader extends ImageLoader {

    protected LannovelImageLoader() {
        super(null, null);
    }
}
