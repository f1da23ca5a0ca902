/*
 * Stand-in for Google Mobile Ads (play-services-ads, which no registry serves): only the members
 * the app calls. No ads are fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Empty here; the real SDK initializes itself on this call.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
