/*
 * Sets the backend's latestConsumerVersion to 2 before home launches, so the constants home loads
 * report a newer version. The test waits for the update offer among the shown dialogs and taps its
 * positive button. It then expects a VIEW intent to the store page of the app's own package.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.CoreEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateOfferTest {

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
    public void whenTheConstantsSayANewerVersionIsOutTheHomeScreenOffersTheStore() throws Exception {
        // This has to be set before launch, because home reads the constants while it starts.
        backend.area(CoreEndpoints.class).latestConsumerVersion = 2;
        final Activity home = AppScreens.launch();
        // The update offer is the second dialog shown, so once two have appeared, getLatestDialog
        // returns it.
        AppScreens.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.update_app_now), update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The intent may start after the click has been handled. peek leaves it queued, so
        // getNextStartedActivity can take it on the next line.
        AppScreens.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }
}
