/*
 * Runs both NetworkManager implementations, Volley and OkHttp, against a stub backend that is
 * started before each test and stopped after it. Each kind of request goes once through enqueue
 * and once through executeSync. With enqueue, the callback's result is collected by polling the
 * main looper. The echo endpoint answers with what it received, parsed into Echo by the Gson
 * converter or read as text by the string converter. Error statuses from the status endpoint must
 * reach the caller as a NetworkException that carries the raw response, through the callback or as
 * the thrown exception.
 */
package com.lannovel.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.network.converter.ToStringResponseBodyConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The network module stands alone, so it runs in a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagersTest {

    /** What the stub backend's echo endpoint answers. */
    static class Echo {
        /**
         * Filled by GsonResponseBodyConverter from the echo's JSON: the method, the query
         * parameters by name, the content type and the request body as a JsonObject.
         */
        String method;
        Map<String, String> query;
        String contentType;
        JsonObject body;
    }

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for each test, stopped in stopBackend.
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static Request post(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url = url;
        builder.method = Method.POST;
        builder.contentType = "application/json";
        // The body {"name":"Asha"} is written by GsonRequestBodyConverter, and the echo tests read
        // it back as body.body.get("name").
        return builder.setBody(Collections.singletonMap("name", "Asha"), new GsonRequestBodyConverter<Map<String, String>>()).build();
    }

    private static Request get(String url) {
        Request.Builder builder = new Request.Builder();
        builder.url = url;
        // The method is left at the builder's default; the 404 text "status 404 for GET" in the
        // error test shows it goes out as GET.
        return builder.build();
    }

    /** Enqueues on the manager and runs the main looper until the callback has been called. */
    private static <T> Object enqueue(NetworkManager manager, Request request, com.lannovel.android.network.converter.ResponseBodyConverter<T> converter) throws Exception {
        // Holds whichever arrives, a Response or a NetworkException, which is why the helper
        // returns Object for the caller to cast.
        final AtomicReference<Object> result = new AtomicReference<>();
        manager.enqueue(request, new Callback<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(NetworkException error) {
                result.set(error);
            }
        }, converter);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds, so that
        // callbacks posted to the main looper run; if nothing arrives, null is returned and the
        // caller's cast or field read fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void volleyManagerDeliversAsyncAndSyncResponses() throws Exception {
        final NetworkManager manager = new VolleyNetworkManagerImpl(RuntimeEnvironment.getApplication());

        @SuppressWarnings("unchecked")
        Response<Echo> async = (Response<Echo>) enqueue(manager, post("https://api.services.example/libs/echo?city=pune"),
                new GsonResponseBodyConverter<Echo>(Echo.class));
        assertEquals(200, async.raw.statusCode);
        assertEquals("POST", async.body.method);
        assertEquals("application/json", async.body.contentType);
        assertEquals("pune", async.body.query.get("city"));
        assertEquals("Asha", async.body.body.get("name").getAsString());

        // The Volley sync call runs on a thread of its own, and the future's get bounds the wait
        // at 10 seconds.
        Response<String> sync = Executors.newSingleThreadExecutor().submit(() ->
                manager.executeSync(get("https://api.services.example/libs/echo?page=2"), new ToStringResponseBodyConverter()))
                .get(10, TimeUnit.SECONDS);
        assertEquals(200, sync.raw.statusCode);
        // The raw text is checked for the echoed query, so ?page=2 shows up as "page":"2"; the
        // whole body is also the failure message.
        assertTrue(sync.body, sync.body.contains("\"page\":\"2\""));
    }

    @Test
    public void okHttpManagerDeliversAsyncAndSyncResponses() throws Exception {
        // OkHttp's executeSync is called directly from the test thread, with no executor.
        NetworkManager manager = new OkHttpNetworkManagerImpl();

        Response<Echo> sync = manager.executeSync(post("https://api.services.example/libs/echo?city=goa"),
                new GsonResponseBodyConverter<Echo>(Echo.class));
        assertEquals("POST", sync.body.method);
        assertEquals("application/json", sync.body.contentType);
        assertEquals("goa", sync.body.query.get("city"));
        assertEquals("Asha", sync.body.body.get("name").getAsString());

        @SuppressWarnings("unchecked")
        Response<String> async = (Response<String>) enqueue(manager, get("https://api.services.example/libs/echo?page=3"),
                new ToStringResponseBodyConverter());
        assertEquals(200, async.raw.statusCode);
        assertTrue(async.body, async.body.contains("\"page\":\"3\""));
    }

    @Test
    public void errorStatusReachesCallerAsNetworkException() throws Exception {
        NetworkException volley = (NetworkException) enqueue(new VolleyNetworkManagerImpl(RuntimeEnvironment.getApplication()),
                get("https://api.services.example/libs/status/404"), new ToStringResponseBodyConverter());
        assertEquals(404, volley.response.raw.statusCode);
        // Volley's 404 through the callback keeps the backend's error text as the response body.
        assertTrue((String) volley.response.body, ((String) volley.response.body).contains("status 404 for GET"));
        try {
            Executors.newSingleThreadExecutor().submit(() -> new VolleyNetworkManagerImpl(RuntimeEnvironment.getApplication())
                    .executeSync(get("https://api.services.example/libs/status/409"), new ToStringResponseBodyConverter()))
                    .get(10, TimeUnit.SECONDS);
            fail("a 409 is not a success");
        } catch (ExecutionException e) {
            // ExecutionException wraps whatever executeSync threw, so the NetworkException is its
            // cause.
            assertEquals(409, ((NetworkException) e.getCause()).response.raw.statusCode);
        }

        NetworkManager okHttp = new OkHttpNetworkManagerImpl();
        NetworkException async = (NetworkException) enqueue(okHttp, get("https://api.services.example/libs/status/500"),
                new ToStringResponseBodyConverter());
        assertEquals(500, async.response.raw.statusCode);
        try {
            okHttp.executeSync(get("https://api.services.example/libs/status/409"), new ToStringResponseBodyConverter());
            fail("a 409 is not a success");
        } catch (NetworkException e) {
            assertEquals(409, e.response.raw.statusCode);
            // OkHttp's sync failure keeps the 409 status, but its body is null.
            assertNull(e.response.body);
        }
    }
}
