/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics, which no registry serves): it
 * keeps the screen name that hits are sent under and sends the hits nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /**
     * Never read; a real tracker puts it on later hits.
     */
    private String screenName;

    protected Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** A hit as HitBuilders build it; there is no analytics server to send it to. */
    public void send(Map<String, String> hit) {
    }
}
