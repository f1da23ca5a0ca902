/*
 * Uploads a PNG from test resources through ImageUploader and checks that the backend stored
 * exactly those bytes and answered with an id and the file name. Robolectric does not run the
 * app's services, so the test builds UploadService, calls its onBind and registers that binder for
 * the service's component. The upload then reaches a live service. The outcome comes back through
 * a callback into an AtomicReference that AppScreens.await polls.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovel.android.api.helper.ImageUploader;
import com.lannovel.android.api.helper.UploadException;
import com.lannovel.android.api.models.UploadResponse;
import com.lannovel.android.api.services.UploadService;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.LibsEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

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
    public void anImageGoesUpThroughUploadServiceAndTheBackendsReplyComesBack() throws Exception {
        AppScreens.launchAndAcceptTerms();
        // As Android does for the app's own service: binding reaches UploadService's binder.
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate, so the binder handed out belongs to a service that has been set
        // up.
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // Later bindService calls for this ComponentName connect with this binder instead of
        // getting no connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                service.onBind(new Intent(app, UploadService.class)));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The resource is read byte by byte into memory so it can be compared later.
        // getResourceAsStream returns null when the resource is missing, and the read then throws
        // a NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/backend/core-image-1006.png")) {
            for (int b; (b = in.read()) >= 0; ) {
                png.write(b);
            }
        }
        // The upload takes its file name from this file, and the backend's reply is expected to
        // repeat "plumbing.png".
        File photo = new File(app.getCacheDir(), "plumbing.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png.toByteArray());
        }

        final AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores whichever outcome arrives, a response or an UploadException, and the
        // await below waits for either one.
        new ImageUploader().upload(null, null, new UploadService.Callback<String>() {
            @Override
            public void onSuccess(UploadResponse<String> response) {
                result.set(response);
            }

            @Override
            public void onFailure(UploadException error) {
                result.set(error);
            }
        }, Uri.fromFile(photo));
        AppScreens.await(() -> result.get() != null);

        // On failure, the message shows the stored UploadException.
        assertTrue(String.valueOf(result.get()), result.get() instanceof UploadResponse);
        JsonObject reply = JsonParser.parseString(((UploadResponse<String>) result.get()).response.body).getAsJsonObject();
        // The backend is fresh for each test, so the first stored upload is this one.
        LibsEndpoints.Upload stored = backend.area(LibsEndpoints.class).uploads.get(0);
        assertEquals(1, reply.get("id").getAsInt());
        assertEquals("plumbing.png", reply.get("fileName").getAsString());
        assertEquals("mobileapp", stored.source);
        // Equal bytes show the image reached the backend unchanged.
        assertArrayEquals(png.toByteArray(), stored.bytes);
    }
}
