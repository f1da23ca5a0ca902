package com.lannovel.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;
import com.lannovel.android.analytics.events.EventValidationRule;
import com.lannovel.android.analytics.googleanalytics.GoogleAnalyticsProvider;
import com.lannovel.android.analytics.googleanalytics.annotations.GACategoryEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The analytics module stands alone, so it runs in a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsManagerTest {

    @GACategoryEvent(category = "search", action = "submit", label = "plumber")
    private static Object searchSubmitted;

    /** The GA tracker stand-in sends nowhere; this one keeps the hits. */
    static class RecordingTracker extends Tracker {
        final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

        @Override
        public void send(Map<String, String> hit) {
            hits.add(hit);
        }
    }

    /** Notes each batch the registered provider gets, then hands it on. */
    static class BatchRecorder implements AnalyticsProvider {
        final AnalyticsProvider provider;
        final List<Integer> batches = new CopyOnWriteArrayList<>();

        BatchRecorder(AnalyticsProvider provider) {
            this.provider = provider;
        }

        @Override
        public void trackEvent(AnalyticsEvent analyticsEvent, EventDispatchCallback callback) {
            provider.trackEvent(analyticsEvent, callback);
        }

        @Override
        public void trackEvents(Collection<? extends AnalyticsEvent> analyticsEvents, EventDispatchCallback callback) {
            batches.add(analyticsEvents.size());
            provider.trackEvents(analyticsEvents, callback);
        }

        @Override
        public Set<Class<? extends Annotation>> getAnnotations() {
            return provider.getAnnotations();
        }

        @Override
        public Set<? extends EventValidationRule> getValidationRules() {
            return provider.getValidationRules();
        }
    }

    @After
    public void release() {
        AnalyticsManager.sInstance = null;
    }

    private static long rows(String table) {
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void storesEventsThenSendsThemInBatchesAndPurgesThem() throws Exception {
        AnalyticsManager manager = AnalyticsManager.getInstance(RuntimeEnvironment.getApplication());
        RecordingTracker tracker = new RecordingTracker();
        BatchRecorder ga = new BatchRecorder(GoogleAnalyticsProvider.newProvider(tracker));
        manager.addProvider("ga", ga);
        manager.getSessionManager().setAttribute("utm_source", "newsletter");

        manager.trackEvent(new Event("search_submit"),
                AnalyticsManagerTest.class.getDeclaredField("searchSubmitted").getAnnotation(GACategoryEvent.class));
        for (int i = 0; i < 24; i++) {
            manager.trackEvent(new Event("screen_" + i));
        }
        assertEquals(25, rows("events"));
        assertEquals(25, rows("dispatch_state"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AnalyticsManager.DISPATCH_DELAY));
        for (int i = 0; i < 500 && (tracker.hits.size() < 25 || rows("events") > 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(20, 5), ga.batches);
        assertEquals(25, tracker.hits.size());
        List<Map<String, String>> events = new ArrayList<>();
        for (Map<String, String> hit : tracker.hits) {
            if ("event".equals(hit.get("&t"))) {
                events.add(hit);
            }
        }
        assertEquals(1, events.size());
        Map<String, String> event = events.get(0);
        assertEquals("search", event.get("&ec"));
        assertEquals("submit", event.get("&ea"));
        assertEquals("plumber", event.get("&el"));
        assertEquals("newsletter", event.get("&cs"));
        assertEquals(0, rows("events"));
        assertEquals(0, rows("providers_events_map"));
        assertEquals(0, rows("dispatch_state"));
    }
}
