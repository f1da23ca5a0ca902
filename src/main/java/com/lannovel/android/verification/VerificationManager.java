package com.lannovel.android.verification;

/**
 * Enum singleton. INSTANCE creates an AnalyticsHelperProxy on the first call and returns it
 * afterwards.
 */
public enum VerificationManager {
    INSTANCE {
        @Override
        public final AnalyticsHelper getAnalyticsHelper() {
            if (analyticsHelper == null) {
                analyticsHelper = new AnalyticsHelperProxy();
            }
            return analyticsHelper;
        }
    };

    AnalyticsHelper analyticsHelper;

    public abstract AnalyticsHelper getAnalyticsHelper();

    /**
     * Manual entry was chosen; like the other tracking points it only reaches the helper.
     */
    public final void trackManual() {
        getAnalyticsHelper();
    }
}
