package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.SearchEndpoints;
import com.lannovel.android.backend.SessionEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The live connect session of a provider search's instaconnect-now branch, and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {
    private static final String SESSION_SCREEN = "com.lannovel.android.selravo.instaconnect.activity.search.ShowResultsV2Activity";

    private Backend backend;
    private SessionEndpoints platform;
    private SearchEndpoints searches;
    private Application app;
    private long searchId;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        platform = backend.area(SessionEndpoints.class);
        searches = backend.area(SearchEndpoints.class);
        app = RuntimeEnvironment.getApplication();
        // A consumer signed in by verification, with the constants the app fetched at its start.
        ServicePreference.getInstance(app).setJwtToken("jwt-9876543210");
        MyData.getInstance(app).setPhoneNumber("9876543210");
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + "/services/v1/instaConnect/getConstants?consumerVersion=1")
                .openStream(), StandardCharsets.UTF_8)) {
            Utils.saveInstaconnectConstants(app, new Gson().fromJson(in, InstaconnectConstant.class));
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A plumber searched for in Indiranagar, instaconnect now: the session screen it opens. */
    private Activity startSession() throws Exception {
        HashMap<String, ArrayList<Integer>> attributes = new HashMap<>();
        attributes.put("301", new ArrayList<>(Arrays.asList(3011)));
        Intent search = new Intent().setClassName(app, "com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing")
                .putExtra("service_metatype", 2).putExtra("serviceName", "Tap and pipe repair").putExtra("searchLocality", "Indiranagar")
                .putExtra("phoneNumber", "9876543210").putExtra("catId", 10L).putExtra("subCatId", 1006L).putExtra("serviceId", 2001L)
                .putExtra("attributes", attributes).putExtra("localityId", 502L).putExtra("city", "Bangalore").putExtra("cityId", 23L);
        Intent session = nextStarted(AppScreens.open(search));
        assertEquals(SESSION_SCREEN, session.getComponent().getClassName());
        searchId = session.getLongExtra("searchId", 0);
        return AppScreens.open(session);
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        AppScreens.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void awaitText(Activity activity, String text) throws Exception {
        AppScreens.await(() -> AppScreens.text(activity).contains(text));
    }

    /** The push service's message with the platform's data, as it reaches the app. */
    private void push(Map<String, String> data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        data.forEach(message::putExtra);
        app.sendBroadcast(message);
    }

    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private JsonObject kept() {
        return searches.searches.get(searchId);
    }

    @Test
    public void providersAreCalledInTurnAndTheSessionIsScheduledForLater() throws Exception {
        System.clearProperty("selravo.chat");
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        assertTrue(AppScreens.text(session), AppScreens.text(session).contains("Provider 1 of 3\n"));
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_lannovel_calling_txt)));

        // The first provider does not pick up: the next is called.
        push(platform.callNextProvider(searchId, false, false));
        awaitText(session, "Pipeline Experts");
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_not_picked_call_txt)));

        // The second picks up: the caller id shows while the user is rung; the user rejects the call.
        push(platform.callNextProvider(searchId, true, false));
        awaitText(session, app.getString(R.string.sme_call_pick_txt));
        assertEquals("com.lannovel.android.selravo.instaconnect.callerid.HUD", shadowOf(app).getNextStartedService().getComponent().getClassName());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        awaitText(session, app.getString(R.string.sme_move_to_next_provider));
        assertEquals("com.lannovel.android.selravo.instaconnect.callerid.HUD", shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The third picks up and hangs up at once: the first is next, called again.
        assertFalse(AppScreens.text(session).contains("Flowfix Plumbing"));
        push(platform.callNextProvider(searchId, true, true));
        awaitText(session, "Flowfix Plumbing");
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_move_to_next_provider)));

        // Later: a time within the providers' hours, 9 AM to 9 PM.
        session.findViewById(R.id.bSchedule).performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        assertEquals("Pick a time between 9 AM and 9 PM", ((TextView) schedule.findViewById(R.id.service_available_msg)).getText().toString());
        schedule.findViewById(R.id.hour_up_icon).performClick();
        schedule.findViewById(R.id.hour_up_icon).performClick();
        schedule.findViewById(R.id.minute_up_icon).performClick();
        schedule.findViewById(R.id.save).performClick();
        Intent dashboard = nextStarted(session);
        assertEquals("com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity", dashboard.getComponent().getClassName());
        assertTrue(session.isFinishing());
        assertEquals(app.getString(R.string.schedule_submit_message), ShadowToast.getTextOfLatestToast());
        assertEquals("{\"hour\":11,\"minutes\":30}", kept().get("schedule").toString());
        assertEquals("PAUSED", kept().get("status").getAsString());
    }
}
