package com.lannovel.android.selravo.instaconnect.controller;

import android.os.Bundle;

/**
 * Returns InstaConnect callbacks
 */
public interface EventUpdate {
    /**
     * Called when an InstaConnect event occurs
     * @param event type of {@link BaseInstaConnectController.EVENT_TYPE}
     */
    void onEvent(final BaseInstaConnectController.EVENT_TYPE event, Bundle data);
}
