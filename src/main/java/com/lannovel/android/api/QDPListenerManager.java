/*
 * Package-private, so only classes in this package can implement or receive these refresh
 * callbacks.
 */
package com.lannovel.android.api;

/**
 * Told by TokenManager how a token refresh goes. A failed refresh is reported as failed, then
 * finished.
 */
interface QDPListenerManager {

    void onTokenRefreshStarted();

    void onTokenRefreshFinished();

    void onTokenRefreshFailed();
}
