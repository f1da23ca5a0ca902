/*
 * Stand-in for Google Mobile Ads' AdSize (play-services-ads, which no registry serves).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
