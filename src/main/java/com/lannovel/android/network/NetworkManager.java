package com.lannovel.android.network;

import com.lannovel.android.network.converter.ResponseBodyConverter;

/**
 * The shown implementations differ on synchronous failure. The OkHttp one throws NetworkException.
 * The Volley one returns null. Both report asynchronous results through Callback's onSuccess or
 * onFailure.
 */
public interface NetworkManager {
    /**
     * Enqueue the provided request for asynchronous execution. Response can be retrieved on the
     * listener
     *  @param request Request to be executed
     * @param callback matching callback to be invoked on success or failure
     * @param converter converter used to create the response body
     */
    <T> void enqueue(Request request, Callback<T> callback, ResponseBodyConverter<T> converter);

    /**
     * Executes request synchronously and returns result as a Response object.
     *
     * @param request Request object to be executed on the calling thread
     * @param converter converter used to create the response body
     * @return Response object in case of success
     */
    <T> Response<T> executeSync(Request request, ResponseBodyConverter<T> converter)
            throws NetworkException;

    /**
     * @param authenticator the authenticator to set
     */
    void setAuthenticator(Authenticator authenticator);

    /**
     * Cancel the provided request.
     * @param request the request to cancel
     */
    void cancel(Request request);
}
