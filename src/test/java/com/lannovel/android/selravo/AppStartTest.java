/*
 * Launches the app as a user would, with the stub backend running, and checks the home screen once
 * its laid-out content has arrived: the city picker, the search hint, the category grid shown when
 * no city is chosen, the selling points, and the first-launch terms dialog as the only dialog
 * shown. The backend starts before each test and stops after it.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.support.v7.app.AlertDialog;

import com.lannovel.android.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void opensOnTheHomeScreenWithTheComponentsTheBackendLaysOut() throws Exception {
        final Activity home = AppScreens.launch();
        // The start's signature check ran, and refused this unsigned build.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The test treats the Why SelraVo heading as the sign that the backend's layout has
        // arrived, and reads the rest of the screen only after it appears.
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        String screen = AppScreens.text(home);
        assertTrue(screen, screen.contains("Select city"));
        assertTrue(screen, screen.contains("Search for a service, e.g. Plumber"));
        // The grid holds the categories offered everywhere, as no city is chosen yet.
        assertTrue(screen, screen.contains("Carpenter\n"));
        assertFalse(screen, screen.contains("Laundry\n"));
        assertTrue(screen, screen.contains("Background-checked professionals"));

        // A first launch asks for the terms; the current version is not offered an update.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Exactly one dialog has been shown: the terms prompt, and no update prompt beside it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialog.isShowing());
        // The positive button's label identifies this dialog as the terms prompt.
        assertEquals(home.getString(R.string.terms_accept), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
