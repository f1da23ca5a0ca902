/*
 * Handles the network layer's authentication retry. For a request needing auth, it may start a
 * token refresh, then waits for the queued manager's ready latch, and returns the request with
 * auth headers, or null to give up.
 */
package com.lannovel.android.api;

import com.lannovel.android.network.Authenticator;
import com.lannovel.android.network.Request;

import java.util.concurrent.TimeUnit;

final class TokenAuthenticator implements Authenticator {

    TokenAuthenticator() {
    }

    @Override
    public final Request authenticate(Request request) {
        if (TokenManager.needsAuth(request)) {
            Long tokenAddedTimestamp = ((Long) request.extras.get("QDP_TOKEN_ADDED_TIMESTAMP"));
            // refresh only if the request was not sent with a token newer than the last one
            if (tokenAddedTimestamp == null || tokenAddedTimestamp >= TokenManager.getInstance().getLastTokenTimeMillis()) {
                TokenManager.getInstance().refreshToken();
            }

            QueuedNetworkManager manager = LannovelNetwork.getOrCreateManager();

            try {
                // The wait is capped at 30 seconds; a timeout passes silently, and hasToken alone
                // decides whether headers are added.
                manager.ready.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (TokenManager.getInstance().hasToken()) {
                return TokenManager.addAuthHeaders(request);
            }
        }
        return null;
    }

}
