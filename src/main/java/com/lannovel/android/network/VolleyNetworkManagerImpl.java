/*
 * Runs Requests through Volley by wrapping each one in a ConvertingRequest whose converter
 * produces the typed body. enqueue adds it to the shared queue from RequestManager. Success
 * becomes a Response holding the converted result. Errors become a NetworkException, or a
 * NoConnectionException for Volley's NoConnectionError. executeSync performs the request on the
 * calling thread through a new BasicNetwork and throws NetworkException on any failure. Each
 * request gets an AuthRetryPolicy built with the authenticator present at that moment.
 */
package com.lannovel.android.network;

import android.content.Context;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.lannovel.android.network.converter.ResponseBodyConverter;
import com.lannovel.android.network.converter.ToStringResponseBodyConverter;

/**
 * Volley based implementation of {@link NetworkManager}
 */
public class VolleyNetworkManagerImpl implements NetworkManager {

    private RequestQueue requestQueue;
    private VolleyContext volleyContext;
    private Context context;
    private Authenticator authenticator;

    public VolleyNetworkManagerImpl(Context context) {
        // Holds the application context rather than the caller's, so the manager does not keep a
        // shorter-lived context alive.
        this.context = context.getApplicationContext();
        requestQueue = RequestManager.getInstance(this.context).getRequestQueue();
        // Since this private field is only ever null, applyRetryPolicy always uses the default
        // AuthRetryPolicy constructor.
        volleyContext = null;
    }

    @Override
    public final <T> void enqueue(Request request, Callback<T> callback, ResponseBodyConverter<T> converter) {
        ConvertingRequest<T> req = new ConvertingRequest<>(request, converter,
                new VolleyResponseListener<>(callback, converter), new VolleyErrorListener(callback));
        // The policy is attached before add, because the queue may dispatch the request as soon as
        // it is added.
        applyRetryPolicy(req);
        requestQueue.add(req);
    }

    @Override
    public final <T> Response<T> executeSync(Request request, ResponseBodyConverter<T> converter)
            throws NetworkException {
        // Blocking the UI thread is refused here, before any request object is built.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            throw new UnsupportedOperationException("Synchronous Requests are not supported on UI thread");

        com.android.volley.Response<T> volleyResponse = null;
        // No listeners are given; the result is read directly from parseNetworkResponse below.
        ConvertingRequest<T> req = new ConvertingRequest<>(request, converter, null, null);
        applyRetryPolicy(req);
        // HurlStack takes HostOverride.INSTANCE as its URL rewriter, so synchronous calls get the
        // same host rewriting as the queued path.
        BasicNetwork basicNetwork = new BasicNetwork((HttpStack) new HurlStack(HostOverride.INSTANCE));
        try {
            // performRequest retries according to the request's retry policy and throws
            // VolleyError once it gives up, for example on a non-2xx status.
            NetworkResponse networkResponse = basicNetwork.performRequest(req);
            volleyResponse = req.parseNetworkResponse(networkResponse);
            // A parse failure is carried as an error in the response. Throwing it lets the
            // VolleyError branch attach the raw response.
            if (!volleyResponse.isSuccess())
                throw volleyResponse.error;
            RawResponse lResponse = NetworkResponses.toRawResponse(networkResponse);
            return new Response<>(lResponse, volleyResponse.result);
        } catch (VolleyError error) {
            // As in enqueue, the failure reaches the caller with its status and body.
            throw new NetworkException(new Response<>(NetworkResponses.toRawResponse(error.networkResponse), null), error);
        } catch (Exception ex) {
            // Other exceptions keep only their message and cause, with no response.
            throw new NetworkException(ex.getMessage(), ex);
        }

    }


    @Override
    public final void cancel(final Request lannovelRequest) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(final com.android.volley.Request<?> request) {
                // Matches by identity: only the ConvertingRequest that wraps this exact Request
                // object is cancelled. Requests run through executeSync never enter the queue, so
                // this cannot reach them.
                return request instanceof ConvertingRequest && ((ConvertingRequest) ConvertingRequest.class.cast(request)).request == lannovelRequest;
            }
        });
    }

    @Override
    public final void setAuthenticator(Authenticator authenticator) {
        // Only requests built after this call see the new authenticator; requests already queued
        // keep the one they were given.
        this.authenticator = authenticator;
    }

    private void applyRetryPolicy(ConvertingRequest<?> req) {
        AuthRetryPolicy retryPolicy;

        // Set a retryPolicy if set by the client
        if (volleyContext == null || volleyContext.retryConfig == null)
            retryPolicy = new AuthRetryPolicy(req);
        else
            retryPolicy = new AuthRetryPolicy(req,
                                              volleyContext.retryConfig.timeoutMs,
                        volleyContext.retryConfig.maxRetries,
                        volleyContext.retryConfig.backoffMultiplier);
        // May be null when no authenticator has been set.
        retryPolicy.authenticator = authenticator;
        req.setRetryPolicy(retryPolicy);
    }

    final class VolleyResponseListener<T> implements ConvertingRequest.DeliveryListener<T> {

        private Callback<T> callback;
        private ResponseBodyConverter<T> converter;

        VolleyResponseListener(Callback<T> callback, ResponseBodyConverter<T> converter) {
            this.callback = callback;
            this.converter = converter;
        }

        @Override
        public final void deliver(NetworkResponse networkResponse, T result) {
            // With no callback, the result is dropped.
            if (callback == null)
                return;

            RawResponse lResponse = NetworkResponses.toRawResponse(networkResponse);
            callback.onSuccess(new Response<>(lResponse, result));
        }
    }

    final class VolleyErrorListener implements com.android.volley.Response.ErrorListener {
        private Callback callback;

        VolleyErrorListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            if (callback == null)
                return;
            RawResponse lResponse = NetworkResponses.toRawResponse(error.networkResponse);

            Response response;
            // A non-empty error body is converted to a String so callers can read the error text.
            // An empty or absent body leaves Response.body null.
            if (lResponse.body != null && lResponse.body.length > 0)
                response = new Response<>(lResponse, new ToStringResponseBodyConverter());
            else
                response = new Response<>(lResponse, null);

            // NoConnectionException keeps the response but not the VolleyError. Every other error
            // keeps both.
            if (!(error instanceof NoConnectionError))
                callback.onFailure(new NetworkException(response, error));
            else
                callback.onFailure(new NoConnectionException(response));

        }
    }

}
