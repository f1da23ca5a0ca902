/*
 * Exercises the network module's blocking paths against the stub backend: HTTPRequest executes on
 * the calling thread with a response body converter, and the Retrofit general service fetches raw
 * bytes. The backend starts before each test and stops after it. Error responses are read as well
 * as successes, so a 404 still yields a body.
 */
package com.lannovel.android.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.network.converter.ToStringResponseBodyConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockingRequestsTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void httpRequestReadsSuccessAndErrorBodies() {
        HTTPRequest.Builder builder = new HTTPRequest.Builder();
        // The echo endpoint mirrors the request's method and query, so the converted body shows
        // what was sent.
        builder.url = "https://api.services.example/libs/echo?city=pune";
        Response<NetworkManagersTest.Echo> echo = builder.build().execute(
                new GsonResponseBodyConverter<NetworkManagersTest.Echo>(NetworkManagersTest.Echo.class));
        assertEquals(200, echo.raw.statusCode);
        assertEquals("GET", echo.body.method);
        assertEquals("pune", echo.body.query.get("city"));

        // The builder is reused and only url and method change, so the second request is a DELETE
        // to the status endpoint.
        builder.url = "https://api.services.example/libs/status/404";
        builder.method = Method.DELETE;
        // On a 404 execute still returns a Response, with the error body converted to text.
        Response<String> error = builder.build().execute(new ToStringResponseBodyConverter());
        assertEquals(404, error.raw.statusCode);
        assertTrue(error.body, error.body.contains("status 404 for DELETE"));
    }

    @Test
    public void retrofitPassesImageBytesThrough() throws Exception {
        byte[] served = new RetrofitImpl().general.getData("libs/images/dot.png").execute().body();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (InputStream in = getClass().getResourceAsStream("/backend/libs-dot.png")) {
            byte[] buffer = new byte[256];
            // read blocks until at least one byte is available, so it doesn't return 0 before the
            // end and the loop ends at -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                file.write(buffer, 0, n);
            }
        }
        // A byte-for-byte match with the resource shows the image passed through without any text
        // decoding.
        assertArrayEquals(file.toByteArray(), served);
    }
}
