package com.lannovel.android.network;

/**
 * 
 * Callback interface used for asynchronous requests 
 * 
 *  
 * @param <T> Type of class which of which should be returned as a result 
 */
public interface Callback<T> {

    /**
     * Called when request completes successfully 
     * 
     * @param response Response object encapsulating result
     */
    void onSuccess(Response<T> response);


    /**
     * Called when request completes with some error  
     * 
     * @param error Exception encapsulating error
     */
    void onFailure(NetworkException error);
}
