package com.lannovel.android.api;

import com.lannovel.android.network.Request;

public class DefaultSubmissionPolicy implements SubmissionPolicy {

    @Override
    public final boolean shouldSubmit(Request request) {
        // Requests this check selects are held while no token exists and a refresh is in progress.
        // All other requests go straight through.
        if (TokenManager.needsAuth(request)) {
            TokenManager tokenManager = TokenManager.getInstance();
            boolean hasToken = tokenManager.hasToken();

            // If the token is not there but currently being fetched, queue the request
            // else perform it
            return (hasToken || !TokenManager.getInstance().refreshing);
        }
        return true;
    }

}
