package com.lannovel.android.chat.contracts;

public interface IConnectionListener {
    enum STATUS {
        CONNECTED, DISCONNECTED, DISABLED, BROKEN, AUTHENTICATED, RECONNECTING
    }

    /**
     * Called with each new status; LannovelChatManager stores it before forwarding.
     */
    void onStatusChanged(STATUS status);
}
