package com.lannovel.android.network;

import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.lannovel.android.network.converter.ResponseBodyConverter;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * OkHttp based implementation of {@link NetworkManager}
 *
 */
public class OkHttpNetworkManagerImpl implements NetworkManager {
    private static final String TAG = "OkHttpNetworkManagerImpl";
    private OkHttpClient client;
    /**
     * Each value is a weak reference to an ActiveCall. For enqueued calls the RemovingCallback
     * holds the ActiveCall strongly while the call is in flight.
     */
    private Map<Request, WeakReference<ActiveCall>> activeCalls;

    private OkHttpNetworkManagerImpl(OkHttpClient okHttpClient) {
        activeCalls = Collections.synchronizedMap(new HashMap<Request, WeakReference<ActiveCall>>());
        // A null client is rejected with IllegalArgumentException.
        Preconditions.checkArgument(okHttpClient, IllegalArgumentException.class, "Client cannot be null");
        this.client = okHttpClient;
    }

    /**
     * Creates OkHttpNetworkManagerImpl instance using default configuration
     */
    public OkHttpNetworkManagerImpl() {
        this(new OkHttpClient());
    }

    @Override
    public final <T> void enqueue(Request request, Callback<T> callback, ResponseBodyConverter<T> converter) {
        checkRequest(request);
        // Convert request to OkHttp
        com.squareup.okhttp.Request okHttpRequest = OkHttpConversions.toOkHttpRequest(request);
        // Create an OkHttp call corresponding to the request and add it to active calls
        Call call;
        // The client is typed OkHttpClient and is non-null after construction, so the instrumented
        // newCall branch is the one taken.
        if (!(client instanceof OkHttpClient))
            call = client.newCall(okHttpRequest);
        else
            call = OkHttp2Instrumentation.newCall((OkHttpClient) client, okHttpRequest);
        // The entry is added before enqueueing so that RemovingCallback, which may run right away,
        // always finds something to remove.
        ActiveCall activeCall = new ActiveCall(call, okHttpRequest);
        activeCalls.put(request, new WeakReference<>(activeCall));

        // Wrap the client callback to delegate calls
        ConvertingCallback<T> convertingCb = new ConvertingCallback<>(callback, converter);

        // Enqueue the wrapped call along with a callback responsible for removing entries from activeCalls
        RemovingCallback removingCb = new RemovingCallback(convertingCb, request, activeCalls);
        removingCb.activeCall = activeCall;
        call.enqueue(removingCb);
    }


    @Override
    public final <T> Response<T> executeSync(Request request, ResponseBodyConverter<T> converter)
            throws NetworkException {
        checkRequest(request);
        // Convert request to OkHttp
        com.squareup.okhttp.Request okHttpRequest = OkHttpConversions.toOkHttpRequest(request);

        // Create an OkHttp call corresponding to the request and add it to active calls
        Call call;
        if (!(client instanceof OkHttpClient))
            call = client.newCall(okHttpRequest);
        else
            call = OkHttp2Instrumentation.newCall((OkHttpClient) client, okHttpRequest);
        activeCalls.put(request, new WeakReference<>(new ActiveCall(call, okHttpRequest)));

        try {
            // Execute the call
            com.squareup.okhttp.Response okHttpResponse = call.execute();
            // Request complete, remove it from cache
            activeCalls.remove(request);

            // Check for error
            if (!okHttpResponse.isSuccessful())
                throw new NetworkException(new Response(OkHttpConversions.fromOkHttpResponse(okHttpResponse), null));

            // fromOkHttpResponse reads the body bytes, so it is called only once per path.
            return new Response<>(OkHttpConversions.fromOkHttpResponse(okHttpResponse), converter);

        } catch (IOException e) {
            throw new NetworkException("Failed to execute request", e);
        }
    }

    @Override
    public final void setAuthenticator(Authenticator authenticator) {
        // The wrapper is created per call. A later setAuthenticator replaces the previous one on
        // the shared client.
        client.setAuthenticator(new OkHttpAuthenticator(authenticator, activeCalls));
    }

    private static void checkRequest(Request request) {
        Preconditions.checkArgument(request, IllegalArgumentException.class, "Request cannot be null");
    }

    final class ConvertingCallback<T> implements com.squareup.okhttp.Callback {
        private Callback<T> callback;
        private ResponseBodyConverter<T> converter;

        ConvertingCallback(Callback<T> callback, ResponseBodyConverter<T> converter) {
            this.callback = callback;
            this.converter = converter;
        }

        @Override
        public void onResponse(com.squareup.okhttp.Response response) throws IOException {
            // Only 2xx responses reach onSuccess. Any other response goes to onFailure with the
            // raw response attached when one exists.
            if (response == null || !response.isSuccessful()) {

                // if response is available, set it on Exception
                if (response != null) {
                    callback.onFailure(new NetworkException(new Response(OkHttpConversions.fromOkHttpResponse(response), null)));
                    return;
                }

                callback.onFailure(new NetworkException("Http Status code not in 2xx range"));
                return;
            }

            Response<T> okHttpResponse = new Response<>(OkHttpConversions.fromOkHttpResponse(response), converter);

            callback.onSuccess(okHttpResponse);
        }

        @Override
        public void onFailure(final com.squareup.okhttp.Request request, final IOException exception) {
            // Transport errors carry the IOException as the cause, with no Response attached.
            callback.onFailure(new NetworkException("Failure on request", exception));
        }
    }

    /**
     * Clears the activeCalls entry for the caller's Request, then forwards to the wrapped
     * callback.
     */
    final class RemovingCallback implements com.squareup.okhttp.Callback {
        private Request request;
        private Map<Request, WeakReference<ActiveCall>> activeCalls;
        private com.squareup.okhttp.Callback delegate;
        // Keeps the ActiveCall reachable while the call is in flight.
        private ActiveCall activeCall;

        RemovingCallback(com.squareup.okhttp.Callback delegate,
                         Request request,
                         Map<Request, WeakReference<ActiveCall>> activeCalls) {
            this.delegate = delegate;
            this.request = request;
            this.activeCalls = activeCalls;
        }

        @Override
        public void onFailure(final com.squareup.okhttp.Request request, final IOException exception) {
            // This uses the caller's Request as the key, not OkHttp's request parameter.
            activeCalls.remove(this.request);
            // forward call to delegate
            this.delegate.onFailure(request, exception);
        }

        @Override
        public void onResponse(final com.squareup.okhttp.Response response) throws IOException {
            // The entry is removed before delegating. If the delegate re-enqueues the same
            // Request, its new entry survives.
            activeCalls.remove(this.request);
            // forward call to delegate
            this.delegate.onResponse(response);
        }
    }

    /**
     * Stores the state of a OkHttp call
     */
    static final class ActiveCall {
        Call call;
        com.squareup.okhttp.Request request;

        ActiveCall(Call call, com.squareup.okhttp.Request request) {
            this.call = call;
            this.request = request;
        }
    }

    @Override
    public final void cancel(Request request) {
        // Unknown or completed requests have no entry and are ignored.
        WeakReference<ActiveCall> ref = activeCalls.get(request);
        if (ref == null)
            return;

        // If the call is still in-flight, cancel it
        ActiveCall activeCall = ref.get();
        // The referent may already have been collected. In that case nothing is cancelled.
        if (activeCall != null)
            activeCall.call.cancel();
    }
}
