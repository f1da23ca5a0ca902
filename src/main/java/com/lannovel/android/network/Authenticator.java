package com.lannovel.android.network;

/**
 * Interface for classes that can get new Request based on some error. 
 * One scenario is for re authenticating user's credentials
 * 
 */
public interface Authenticator {
    /**
     * Called when the request could not be executed because of an error. 
     * The authenticator can then decide if new Request can be created. 
     * 
     * @param request request the error response of the request from target host
     * @return new {@link com.lannovel.android.network.Request} object or null
     */
    Request authenticate(Request request);
}
