package com.lannovel.android.network;

import com.android.volley.VolleyError;

/**
 * Exception class encapsulating errors encountered when making network requests.
 * Provides access to the Response in case response could not be parsed
 *
 */
public class NetworkException extends Exception {
    /**
     * This is null when the exception was built from a message. volleyError is set only by the
     * two-argument constructor.
     */
    public Response response;
    VolleyError volleyError;

    public NetworkException(Response response) {
        this.response = response;
    }

    public NetworkException(Response response, VolleyError volleyError) {
        this.response = response;
        this.volleyError = volleyError;
    }

    public NetworkException(String s) {
        super(s);
    }

    public NetworkException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
