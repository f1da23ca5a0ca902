/*
 * Starts the Backend, sets the device id in secure settings and accepts the terms on home, which
 * starts the token fetch. The test then sends three POST requests through LannovelRequest and
 * reads back what the backend's echo endpoint received, parsed as Received. The order inside the
 * single test matters. The first request overlaps the token fetch. expireTokens then makes the
 * next request get refused once, so the client fetches a second token and retries. The last
 * request goes to a host whose traffic is encrypted. The server's tokens list and refused counter
 * record what happened.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.CoreEndpoints;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The api module's requests (LannovelRequest) through the LannovelContext the app sets once the
 * user accepts the terms on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndTokenTest {

    /** What the backend's gateway received. */
    static class Received {
        /**
         * Whether the body reached the backend's gateway encrypted.
         */
        boolean encrypted;
        /**
         * The request headers as the gateway saw them, including the x-lannovel-* context headers.
         */
        Map<String, String> headers;
        /**
         * The JSON body in readable form. For the encrypted host the test still reads plain values
         * from it.
         */
        JsonObject body;
    }

    private Backend backend;
    private CoreEndpoints server;

    @Before
    public void startAndAcceptTheTerms() throws Exception {
        backend = Backend.start();
        // Kept as a field so the test can read the tokens issued, the refusal count, and can call
        // expireTokens.
        server = backend.area(CoreEndpoints.class);
        // The device's id, which a real device always has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed0d0d0001");
        AppScreens.launchAndAcceptTerms();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds and executes the request without waiting for it. The returned reference stays null
     * until the callback fires, then holds either the parsed Received or the NetworkException, so
     * a caller has to wait through received.
     */
    private static AtomicReference<Object> send(String url, Object body) {
        LannovelRequest.Builder builder = new LannovelRequest.Builder().setMethod(Method.POST).setUrl(url)
                .setContentType("application/json").setBody(body, new GsonRequestBodyConverter<Object>());
        // The x-lannovel-* headers the test asserts are the context headers this flag asks for.
        builder.addContextHeaders = true;
        builder.logEnabled = true;
        final AtomicReference<Object> result = new AtomicReference<>();
        builder.build().execute(new Callback<Received>() {
            @Override
            public void onSuccess(Response<Received> response) {
                result.set(response.body);
            }

            @Override
            public void onFailure(NetworkException exception) {
                result.set(exception);
            }
        }, new GsonResponseBodyConverter<Received>(Received.class));
        return result;
    }

    /**
     * Waits for the callback, then fails with the stored value's text as the message when the
     * value is not a Received, so a NetworkException's reason shows in the failure.
     */
    private static Received received(AtomicReference<Object> result) throws InterruptedException {
        AppScreens.await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof Received);
        return (Received) result.get();
    }

    @Test
    public void requestsWaitForTheFetchedTokenCarryItWithTheContextHeadersRenewItOn401AndEncryptForEncryptedHosts() throws Exception {
        // Sent while the token the terms started fetching is on its way: held, then sent with it.
        Received first = received(send("https://api.services.example/app/echo", Collections.singletonMap("n", 1)));
        // One token issued and no refusals shows the request was held until the token arrived,
        // rather than sent without one and refused.
        assertEquals(1, server.tokens.size());
        assertEquals(0, server.refused.get());
        // Token ids count up from 1: this is the first token, and after the renewal the second one
        // is "2".
        assertEquals("1", first.headers.get("x-lannovel-token-id"));
        assertEquals("selravo-android", first.headers.get("x-lannovel-app-id"));
        assertEquals("1.0", first.headers.get("x-lannovel-app-version"));
        assertEquals("5e1ec7ed0d0d0001", first.headers.get("x-lannovel-device-id"));
        assertEquals("0", first.headers.get("x-lannovel-city-id"));
        assertFalse(first.encrypted);

        // After expireTokens the server refuses the current token. One refusal, a second token and
        // n still equal to 2 show the client fetched a new token and resent the same body.
        server.expireTokens();
        Received retried = received(send("https://api.services.example/app/echo", Collections.singletonMap("n", 2)));
        assertEquals(1, server.refused.get());
        assertEquals(2, server.tokens.size());
        assertEquals("2", retried.headers.get("x-lannovel-token-id"));
        assertEquals(2, retried.body.get("n").getAsInt());

        // To an encrypted host the body goes out encrypted and the reply comes back decrypted.
        Received sealed = received(send("https://api.marketplace.example/app/echo", Collections.singletonMap("city", "Pune")));
        // The request went out encrypted, yet the body reads "Pune", so the reply was decrypted on
        // its way back to the caller.
        assertTrue(sealed.encrypted);
        assertEquals("Pune", sealed.body.get("city").getAsString());
    }
}
