/*
 * Drives a change of city against a local Backend that is started fresh before each test and
 * stopped after it. The home screen's city selector starts the city list for a result, and tapping
 * Bangalore writes the city to QSSharedPref and finishes the list. The test then hands the list's
 * result code and intent back to home with receiveResult, because Robolectric does not deliver it
 * on its own. The assertions cover the stored id, the selector's label and the home content that
 * is loaded again for the new city.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.persistence.QSSharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityTest {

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
    public void aCityPickedFromTheBackendsListIsStoredAndTheHomeScreenReloadsForIt() throws Exception {
        final Activity home = AppScreens.launch();
        // Waiting for this text makes sure the first home content has loaded before the grid is
        // checked for the missing Laundry tile.
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        assertFalse(AppScreens.text(home).contains("Laundry\n"));

        home.findViewById(R.id.select_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The home screen starts the city list for a result with request code 10001, and the same
        // intent is later passed back to receiveResult.
        assertEquals(10001, pick.requestCode);
        final Activity cities = AppScreens.open(pick.intent);
        AppScreens.await(() -> AppScreens.withText(cities.getWindow().getDecorView(), "Bangalore") != null);
        AppScreens.withText(cities.getWindow().getDecorView(), "Bangalore").performClick();

        // These checks run before home gets the result: the list finishes itself and stores the
        // city id at the tap, not when home receives the result.
        assertTrue(cities.isFinishing());
        assertEquals(23, QSSharedPref.getInstance(home).getCityId());
        shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The reload is asynchronous, so the test waits for the new city's text before it reads
        // the screen once and asserts on that copy.
        AppScreens.await(() -> AppScreens.text(home).contains("Deep cleaning in Bangalore from Rs 1,499"));
        String screen = AppScreens.text(home);
        assertEquals("Bangalore", ((TextView) home.findViewById(R.id.select_city)).getText().toString());
        // The grid now holds Bangalore's categories too.
        assertTrue(screen, screen.contains("Laundry\n"));
        assertFalse(screen, screen.contains("Rework free of charge within 30 days"));
    }
}
