/*
 * Keeps the process-wide LannovelContext and lazily builds the single shared network manager: a
 * Volley-backed manager wrapped in QueuedNetworkManager, with a TokenAuthenticator attached.
 * setContext must come before the first getNetworkManager call, because creating the manager reads
 * context.getContext().
 */
package com.lannovel.android.api;

import com.lannovel.android.network.NetworkManager;
import com.lannovel.android.network.VolleyNetworkManagerImpl;

public class LannovelNetwork  {

    private static LannovelContext context = null;

    private static volatile QueuedNetworkManager manager;

    public static void setContext(LannovelContext context) {
        if (context == null) {
            throw new IllegalArgumentException("LannovelContext is null");
        }
        LannovelNetwork.context = context;
        final TokenManager tokenManager = TokenManager.getInstance();
        // Setting the context also starts a token refresh when device metadata is present and no
        // token is held.
        if (TokenManager.metaData != null && TokenManager.metaData.deviceId != null && !tokenManager.hasToken()) {
            tokenManager.refreshToken();
        }
    }

    public static LannovelContext getContext() {
        return context;
    }

    // default private constructor
    private LannovelNetwork() {
    }

    public static NetworkManager getNetworkManager() {
        return getOrCreateManager();
    }

    static QueuedNetworkManager getOrCreateManager() {
        // The volatile field lets the second check inside the lock see a manager built by another
        // thread, so only one is ever built.
        if (manager == null) {
            synchronized (LannovelNetwork.class) {
                if (manager == null) {
                    NetworkManager realManager = new VolleyNetworkManagerImpl(context.getContext());
                    manager = new QueuedNetworkManager(realManager);
                    manager.setAuthenticator(new TokenAuthenticator());
                }
            }
        }
        return manager;
    }

}
