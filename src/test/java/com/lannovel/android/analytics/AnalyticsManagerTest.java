/*
 * Checks that the city picker's analytics events are first written to the local SQLite store, then
 * sent to Google Analytics as one batch after the dispatch delay and removed from the store. The
 * Tracker shadow records each hit in a list rather than sending it, and sent searches that list by
 * event parameters. rows counts a table through the app's helper singleton, so it reads the same
 * database the manager writes.
 */
package com.lannovel.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsManagerTest.HitsSeen.class, instrumentedPackages = "com.google.android.gms.analytics")
public class AnalyticsManagerTest {

    /** Notes the hits that reach the Google Analytics stand-in. */
    @Implements(Tracker.class)
    public static class HitsSeen {
        /**
         * Copy-on-write, so the test can iterate over the hits while another thread adds to them.
         */
        static final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

        @Implementation
        protected void send(Map<String, String> hit) {
            hits.add(hit);
        }
    }

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static long rows(String table) {
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    private static boolean sent(String category, String action, String label) {
        for (Map<String, String> hit : HitsSeen.hits) {
            // &t, &ec, &ea and &el are the Measurement Protocol keys for hit type, event category,
            // action and label, and all four must match.
            if ("event".equals(hit.get("&t")) && category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))
                    && label.equals(hit.get("&el"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCityPickersEventsAreStoredThenSentToGoogleAnalyticsInABatchAndPurged() throws Exception {
        Activity home = AppScreens.launch();
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        home.findViewById(R.id.select_city).performClick();
        Activity cities = AppScreens.open(shadowOf(home).getNextStartedActivityForResult().intent);
        AppScreens.await(() -> AppScreens.withText(cities.getWindow().getDecorView(), "Bangalore") != null);
        AppScreens.click(cities, "Bangalore");

        // Kept in the store until the dispatch is due; nothing has reached GA yet.
        assertTrue(rows("events") >= 2);
        // Each stored event has one dispatch_state row, so the two counts stay equal until the
        // batch goes out.
        assertEquals(rows("events"), rows("dispatch_state"));
        assertTrue(HitsSeen.hits.isEmpty());

        // Moving the looper clock by DISPATCH_DELAY fires the scheduled dispatch; await then
        // leaves time for the send and the purge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AnalyticsManager.DISPATCH_DELAY));
        AppScreens.await(() -> sent("CitySelection", "Event", "cityChanged") && rows("events") == 0);
        assertTrue(sent("CitySelection", "PageView", "citySelection_inApp"));
        // The purge also empties the mapping of events to providers.
        assertEquals(0, rows("providers_events_map"));
        assertEquals(0, rows("dispatch_state"));
    }
}
