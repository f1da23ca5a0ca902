/*
 * Declares one callback that receives an Intent for the implementer to handle.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import android.content.Intent;

public interface InstaConnectCallbacks {
    void handleIntent(Intent intent);
}
