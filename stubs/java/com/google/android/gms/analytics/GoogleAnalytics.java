/*
 * Stand-in for Google Analytics (play-services-analytics, which no registry serves): only the
 * members the app calls. Trackers built here send their hits nowhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by an XML resource; there is no server, so the id is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /**
     * The id is ignored; a real tracker sends its hits under it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
