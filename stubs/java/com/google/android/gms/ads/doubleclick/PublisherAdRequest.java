/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (play-services-ads, which no registry
 * serves): there is no ad server to send the targeting to, so it is not kept.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        /**
         * The pair is dropped; the real builder keeps it as request targeting.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
