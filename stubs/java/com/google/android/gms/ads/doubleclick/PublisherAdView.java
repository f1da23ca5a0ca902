/*
 * Stand-in for Google Mobile Ads' PublisherAdView (play-services-ads, which no registry serves):
 * an empty view; loadAd shows no ad, so the slot stays empty.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty; the real view requests an ad and shows it.
     */
    public void loadAd(PublisherAdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
