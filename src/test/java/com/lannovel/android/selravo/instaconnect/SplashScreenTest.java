/*
 * Drives the screen that the search's processing step opens when no contact number is kept, using
 * Robolectric against a backend started fresh for each test. Each test first clears the stored
 * credentials and the JWT, so the processing screen has no consumer and hands over to the splash
 * screen. splash() repeats that hop: it opens the processing intent, then opens whatever activity
 * that screen started. One test walks the missed-call verification through to a kept number and
 * token. The other takes the backend offline and expects the screen to close with the network
 * message.
 */
package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.persistence.ServicePreference;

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

    /**
     * The same class name that the quotes flow's search intent is checked against; it is set as an
     * explicit component by string.
     */
    private static final String PROCESSING_SCREEN = "com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing";

    /**
     * Started before and stopped after every test, so recorded consumers and calls never carry
     * over from one test to the next.
     */
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        // No consumer signed in: the app keeps its session for the process.
        MyData.getInstance(RuntimeEnvironment.getApplication()).context.getSharedPreferences(MyData.credentialsPrefsName, 0).edit().clear().commit();
        // Together with the cleared credentials, a null token leaves no signed-in consumer, and
        // that is the state splash() depends on.
        ServicePreference.getInstance(RuntimeEnvironment.getApplication()).setJwtToken(null);
    }

    @After
    public void stop() {
        // Runs even when a test fails, so each test's start() begins with a new backend.
        backend.stop();
    }

    /** The search's processing screen, as the questions start it, opens the splash screen. */
    private static Activity splash() throws Exception {
        // The extras carry the service name, its id and the city of a search. The processing
        // screen must finish at once and leave the splash screen as its next started activity.
        Intent search = new Intent().setClassName(RuntimeEnvironment.getApplication(), PROCESSING_SCREEN)
                .putExtra("serviceName", "Tap and pipe repair").putExtra("serviceId", 2001L).putExtra("cityId", 23L);
        Activity processing = AppScreens.open(search);
        assertTrue(processing.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so every call to splash() opens a
        // new processing screen.
        return AppScreens.open(shadowOf(processing).getNextStartedActivity());
    }

    @Test
    public void theFetchedNumberAndMessageOfferTheMissedCallVerificationThatVerifiesTheNumber() throws Exception {
        // The app as started from its launcher, with the terms accepted (the api module's requests).
        AppScreens.launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity splash = splash();
        View progress = splash.findViewById(R.id.progressBar);
        // The verify button is used only after the progress bar is gone, that is, after the fetch
        // of the verification number and message has returned.
        AppScreens.await(() -> progress.getVisibility() == View.GONE);

        splash.findViewById(R.id.splash_verify).performClick();
        // Idling the main looper runs the work that the click posted, so the offer dialog exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("Give a missed call to +918045678900 from your mobile to verify it",
                ((TextView) offer.findViewById(R.id.verify_number_message)).getText().toString());

        // The missed call: the consumer is made, the verification number dialled, and once the call
        // from that mobile came the number is verified and kept.
        ((EditText) offer.findViewById(R.id.verify_name)).setText("Asha");
        ((EditText) offer.findViewById(R.id.verify_mobile)).setText("9123456780");
        offer.findViewById(R.id.verify_call).performClick();
        Intent[] dialled = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // clears what it returns, so the value must be stored at the moment it is non-null.
        AppScreens.await(() -> (dialled[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dialled[0].getAction());
        assertEquals("tel:+918045678900", dialled[0].getDataString());
        // Dialling alone must not finish the screen; it still waits for the call to arrive.
        assertFalse(splash.isFinishing());

        // Tells the backend a missed call came from the typed mobile; this is the event the screen
        // is waiting for.
        backend.area(VerificationEndpoints.class).missedCall("9123456780");
        AppScreens.await(splash::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertEquals("9123456780", MyData.getInstance(splash).getPhoneNumber());
        // The kept token must be the one the backend issued to the consumer it created for that
        // mobile.
        assertEquals(backend.area(VerificationEndpoints.class).consumers.get("9123456780").jwt,
                ServicePreference.getInstance(splash).getJwtToken());
    }

    @Test
    public void aFailedFetchClosesTheSplashScreenWithTheNetworkMessage() throws Exception {
        // With the backend offline, the fetch the splash screen starts when it opens fails.
        backend.setOffline(true);
        Activity splash = splash();
        AppScreens.await(splash::isFinishing);
        assertEquals(splash.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
