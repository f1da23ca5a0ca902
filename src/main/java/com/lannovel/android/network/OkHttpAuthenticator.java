/*
 * Bridges the app's Authenticator into OkHttp's authentication hook, storing it with the shared
 * map of active calls. Both challenge methods return null, which makes OkHttp stop and hand the
 * 401 or 407 response back to the caller. The stored authenticator and map are never consulted.
 */
package com.lannovel.android.network;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.Map;

final class OkHttpAuthenticator implements com.squareup.okhttp.Authenticator {
    private Authenticator authenticator;
    private Map<Request, WeakReference<OkHttpNetworkManagerImpl.ActiveCall>> activeCalls;

    public OkHttpAuthenticator(Authenticator authenticator, Map<Request, WeakReference<OkHttpNetworkManagerImpl.ActiveCall>> activeCalls) {
        this.authenticator = authenticator;
        this.activeCalls = activeCalls;
    }

    // No new request is built for an authentication challenge
    @Override
    public com.squareup.okhttp.Request authenticate(Proxy proxy, com.squareup.okhttp.Response response) throws IOException {
        return null;
    }

    @Override
    public com.squareup.okhttp.Request authenticateProxy(Proxy proxy, com.squareup.okhttp.Response response) throws IOException {
        return null;
    }
}
