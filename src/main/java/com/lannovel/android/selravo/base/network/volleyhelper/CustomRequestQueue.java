/*
 * RequestQueue subclass with no behaviour of its own; Volley's queue checks the given cache for
 * each request before sending it to the network.
 */
package com.lannovel.android.selravo.base.network.volleyhelper;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * The app's one Volley request queue, over the disk cache and network that VolleyManager builds.
 */
public class CustomRequestQueue extends RequestQueue {

    public CustomRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
