package com.lannovel.android.api;

import com.lannovel.android.network.Request;

/**
 * Policy which determines if a request should be submitted immediately or not
 */
public interface SubmissionPolicy {

    /**
     * A method which tells us if we should submit the request or enqueue it internally
     * and dispatch later to the internal network manager
     * @param request the request to check
     * @return true to submit the request now, false to queue it
     */
    boolean shouldSubmit(Request request);

}
