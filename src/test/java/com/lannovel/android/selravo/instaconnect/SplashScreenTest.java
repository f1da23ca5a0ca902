package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The number's pre-verification, opened where a search needs a contact number and none is kept. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private static final String PROCESSING_SCREEN = "com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing";

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The search's processing screen, as the questions start it, opens the splash screen. */
    private static Activity splash() throws Exception {
        Intent search = new Intent().setClassName(RuntimeEnvironment.getApplication(), PROCESSING_SCREEN)
                .putExtra("serviceName", "Tap and pipe repair").putExtra("serviceId", 2001L).putExtra("cityId", 23L);
        Activity processing = AppScreens.open(search);
        assertTrue(processing.isFinishing());
        return AppScreens.open(shadowOf(processing).getNextStartedActivity());
    }

    @Test
    public void theFetchedNumberAndMessageOfferTheMissedCallVerification() throws Exception {
        Activity splash = splash();
        View progress = splash.findViewById(R.id.progressBar);
        AppScreens.await(() -> progress.getVisibility() == View.GONE);

        splash.findViewById(R.id.splash_verify).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("Give a missed call to +918045678900 from your mobile to verify it",
                ((TextView) offer.findViewById(R.id.verify_number_message)).getText().toString());
        assertEquals(splash.getString(R.string.verify_call), ((TextView) offer.findViewById(R.id.verify_call)).getText().toString());
    }

    @Test
    public void aFailedFetchClosesTheSplashScreenWithTheNetworkMessage() throws Exception {
        backend.setOffline(true);
        Activity splash = splash();
        AppScreens.await(splash::isFinishing);
        assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
