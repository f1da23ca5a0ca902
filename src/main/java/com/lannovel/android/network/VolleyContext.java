/*
 * Bundles a Volley request queue, an image cache and optional retry settings.
 * VolleyNetworkManagerImpl reads retryConfig, when present, to set the timeout, retry count and
 * backoff of each request.
 */
package com.lannovel.android.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class VolleyContext {
    RequestQueue requestQueue;
    ImageLoader.ImageCache imageCache;
    RetryConfig retryConfig;

    public static class Builder {
    }


    /**
     * Custom retry configuration for requests
     */
    public static final class RetryConfig {
        int timeoutMs;
        int maxRetries;
        float backoffMultiplier;
    }
}
