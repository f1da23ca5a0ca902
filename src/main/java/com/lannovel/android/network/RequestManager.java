/*
 * A process-wide holder for one Volley RequestQueue and one ImageLoader, created lazily by
 * getInstance. The constructor keeps the application context, builds the queue through
 * getRequestQueue, and then wraps that queue in a RetryingImageLoader backed by a memory bitmap
 * cache. The queue caches to disk in the external cache directory, or in internal storage when
 * that is unavailable. It sends requests through a HurlStack given HostOverride.INSTANCE and is
 * started before it is returned.
 */
package com.lannovel.android.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

class RequestManager {
	/**
	 * Must be volatile so a thread passing the unlocked check sees a fully constructed instance.
	 */
	private static volatile RequestManager instance;

	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					// This second check under the lock stops two racing threads from each creating
					// an instance.
					instance = new RequestManager(context);
				}
			}
		}
		return instance;
	}

	private Context appContext;
	private VolleyContext volleyContext;

	private RequestManager(Context context) {
		// Keeps the application context, not the caller's, so the singleton does not hold on to an
		// Activity.
		appContext = context.getApplicationContext();
		volleyContext = null;
		// The queue must exist before the image loader below is built on it.
		requestQueue = getRequestQueue();
		
		ImageLoader.ImageCache imageCache;
		if (volleyContext != null && volleyContext.imageCache != null) {
			imageCache = volleyContext.imageCache;
		} else {
			imageCache = new BitmapLruCache(appContext);
		}
		imageLoader = new RetryingImageLoader(requestQueue, imageCache);
	}
	
	private static RequestQueue createRequestQueue(Context context) {
		// Use internal storage if the external cache dir is unavailable
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();

		HttpStack stack = new HurlStack(HostOverride.INSTANCE);
		Network network = new BasicNetwork(stack);
		DiskBasedCache cache = new DiskBasedCache(cacheDir);
		RequestQueue requestQueue = new RequestQueue(cache, network);
		requestQueue.start();

		return requestQueue;
	}
	
	private RequestQueue requestQueue;

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			if (volleyContext != null && volleyContext.requestQueue != null) {
				requestQueue = volleyContext.requestQueue;
			} else {
				requestQueue = createRequestQueue(appContext);
			}
		}
		return requestQueue;
	}
	
	final class RetryingImageLoader extends ImageLoader {
		public RetryingImageLoader(RequestQueue queue, ImageCache imageCache) {
			super(queue, imageCache);
		}

		@Override
		public com.android.volley.Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, String cacheKey) {
			com.android.volley.Request<Bitmap> request = super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
			// Volley grows the timeout by timeout times the multiplier on each retry, so a
			// multiplier of 1 doubles it: 7500, then 15000, then 30000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(7500, 2, 1)); //7.5 second timeout, 2 retries
			return request;
		}
	}
	
	ImageLoader imageLoader;
}
