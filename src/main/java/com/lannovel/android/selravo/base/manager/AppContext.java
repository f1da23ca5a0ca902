package com.lannovel.android.selravo.base.manager;

/**
 * The application as the base module sees it (LannovelEasyContext.getAppContext()).
 */
public interface AppContext {

    String getDeviceId();

    String getAppVersion();

    String getUserAgent();

    /**
     * Sent as X-Lannovel-Client with a search's listing.
     */
    String getClientId();

    /**
     * The app's own link that a landing page opened from outside the app leaves to.
     */
    String getHomeLink();

    String getSessionId();
}
