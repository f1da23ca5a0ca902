/*
 * A single success hook; with no failure method, a provider can only report success.
 */
package com.lannovel.android.analytics;

/**
 * Called by a provider once it has sent the events it was given.
 */
public interface EventDispatchCallback {

    void onSuccess();
}
