/*
 * Starts the stub backend, launches the app, accepts the terms if they are showing, waits for the
 * home screen's progress view to go away, then prints the screen's text and renders it to a PNG.
 * The backend is stopped in finally, so a failure at any step still releases it. NATIVE graphics
 * mode draws real pixels, and the fixed 360x640dp xhdpi qualifiers fix the bitmap size.
 */
package com.lannovel.android.selravo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lannovel.android.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the stub backend, then the app as a user starts it, up to its launcher's home
 * screen (accepting the terms a first launch asks for). Prints the screen's text and writes it as
 * target/start/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            final Activity home = AppScreens.launch();
            Dialog terms = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog is clicked, so a launch that doesn't ask for the terms
            // goes straight on.
            if (terms instanceof AlertDialog && terms.isShowing()) {
                ((AlertDialog) terms).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // R.id.progress must be in the home layout, or findViewById returns null and the
            // condition throws.
            AppScreens.await(() -> home.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
            System.out.println("---- " + home.getClass().getSimpleName() + " ----");
            System.out.print(AppScreens.text(home));

            View screen = home.getWindow().getDecorView();
            int width = home.getResources().getDisplayMetrics().widthPixels;
            int height = home.getResources().getDisplayMetrics().heightPixels;
            // The decor view is measured and laid out at exactly the display size before drawing,
            // so the bitmap holds the whole screen: 360 by 640 dp at xhdpi's factor of 2 gives 720
            // by 1280 pixels.
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start/home-screen.png");
            // mkdirs creates target/start when missing; its result is not checked, so a directory
            // that can't be made shows up as a failure to open the stream.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, and Android ignores the quality argument for that format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("---- " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
