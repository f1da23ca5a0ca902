/*
 * Checks that the city list recovers from a failed request. The Backend goes offline only after
 * home has loaded, so only the city list's request meets it. The list then shows the no-connection
 * message and no cities. Once the backend is online again, tapping Retry loads the cities.
 */
package com.lannovel.android.selravo;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lannovel.android.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request that cannot reach the server answers 1001, which the screens take as "no network".
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityOfflineTest {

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
    public void offlineTheCityListOffersARetryThatLoadsItOnceTheServerAnswers() throws Exception {
        final Activity home = AppScreens.launch();
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        backend.setOffline(true);
        home.findViewById(R.id.select_city).performClick();
        final Activity cities = AppScreens.open(shadowOf(home).getNextStartedActivityForResult().intent);
        AppScreens.await(() -> AppScreens.text(cities).contains("You are not connected to the internet"));
        // A null lookup shows that no city rows are shown next to the error message.
        assertNull(AppScreens.withText(cities.getWindow().getDecorView(), "Bangalore"));

        // The backend is online again before the tap, so the request Retry sends reaches the
        // server and the list fills in.
        backend.setOffline(false);
        AppScreens.withText(cities.getWindow().getDecorView(), "Retry").performClick();
        AppScreens.await(() -> AppScreens.withText(cities.getWindow().getDecorView(), "Bangalore") != null);
    }
}
