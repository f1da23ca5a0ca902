/*
 * Checks that NetworkImageView loads and shows an image served by the stub backend. The view is
 * created without a window and given a URL, and the main looper is advanced until its drawable
 * becomes a BitmapDrawable. NATIVE graphics mode gives the decoded bitmaps real pixels to compare.
 */
package com.lannovel.android.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.lannovel.android.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkImageViewTest {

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
    public void showsTheServedImage() throws Exception {
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication());
        view.setImageUrl("https://images.example/libs/images/dot.png");
        // Up to 500 rounds of 10 ms looper time plus 10 ms sleep, about 5 s; if the image never
        // arrives, the cast below fails.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Volley's image loader decodes to RGB_565.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decoding the file at RGB_565 as well makes the pixel values comparable, since both
        // bitmaps lose the same low colour bits.
        Bitmap served = BitmapFactory.decodeStream(getClass().getResourceAsStream("/backend/libs-dot.png"), null, options);
        // Width 4 and pixel (1, 2) check size and content without comparing the whole image.
        assertEquals(4, bitmap.getWidth());
        assertEquals(served.getPixel(1, 2), bitmap.getPixel(1, 2));
    }
}
