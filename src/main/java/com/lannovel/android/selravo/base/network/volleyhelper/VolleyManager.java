package com.lannovel.android.selravo.base.network.volleyhelper;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.network.HostOverride;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

/**
 * Use this volley wrapper instead of using volley directly as the service and instance variables of this
 * class are shared across all the classes for a particular process. VolleyManager is invoked by each class
 * by calling getInstance(Context context) method and it contains the Applicationcontext of the Application and
 * checks if the RequestQueue is created previously and creates it if it is not
 * initialized. getInstance(Context context) is a singleton method which ensures that only one instance of
 * the class exists.
 */
public class VolleyManager {
    static {
        // Runs once at class load. It replaces the default SSL socket factory for every
        // HttpsURLConnection in the process, before any queue exists.
        HttpsURLConnection.setDefaultSSLSocketFactory(new NoSSLv3Factory());
    }
    /**
     * volatile lets the unlocked check in getInstance see a fully constructed instance.
     */
    private static volatile VolleyManager instance = null;
    /**
     * This instance variable is shared across all the classes for a particular process and this is used in the
     * getInstance method which is a singleton method.
     */
    private static Context appContext = null;
    private CustomRequestQueue requestQueue;

    /**
     * Instance Variable used by other classes to get the imageloder implementation
     */
    public ImageLoader imageLoader;

    /**
     * This method makes sure that the class uses the application context for the initialization
     * of {@link com.android.volley.RequestQueue} or {@link ImageLoader}.
     * @param context {@link Context}
     */
    private VolleyManager(Context context) {
        appContext = context.getApplicationContext();
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            Context appContext = VolleyManager.appContext;
            // The external cache dir is null when external storage is unavailable, so the internal
            // cache dir is used instead.
            File cacheDir = appContext.getExternalCacheDir();
            if (cacheDir == null) cacheDir = appContext.getCacheDir();
            cacheDir.mkdirs();
            //Create a new HurlStack
            HurlStack stack = new HurlStack(HostOverride.INSTANCE);
            //Create a new CustomBasicNetwork
            CustomBasicNetwork basicNetwork = new CustomBasicNetwork(stack);
            //Create a new CustomDiskBasedCache
            CustomDiskBasedCache customDiskBasedCache = new CustomDiskBasedCache(cacheDir);
            //Create a new CustomRequestQueue
            CustomRequestQueue customRequestQueue = new CustomRequestQueue(customDiskBasedCache,
                    basicNetwork);
            // Starts the dispatcher threads. The constructor runs once, so one queue serves the
            // whole process.
            customRequestQueue.start();
            requestQueue = customRequestQueue;
        }
        requestQueue = requestQueue;

        // Image requests share the network queue and disk cache, and bitmaps are also kept in
        // memory.
        imageLoader = new ImageLoader(requestQueue,new VolleyL1Cache());
    }

    /**
     * The process-wide queue that the app's requests are added to.
     */
    public CustomRequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * This method checks if a {@link VolleyManager} instance has been created before. If it is null, a
     * new {@link VolleyManager} instance is created and returned or else an existing instance of the
     * same is returned.
     * @param context {@link Context}
     * @return {@link VolleyManager}
     */
    public static VolleyManager getInstance(Context context) {
        // After the first call the context argument is ignored. A null context on the first call
        // throws NullPointerException.
        if(instance == null){
            synchronized (VolleyManager.class) {
                // Checked again under the lock so that two racing threads cannot both construct an
                // instance.
                if(instance == null){
                    instance = new VolleyManager(context);
                }
            }
        }
        return instance;
    }
}
