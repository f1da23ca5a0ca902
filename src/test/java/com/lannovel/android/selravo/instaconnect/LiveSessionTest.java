/*
 * Drives the session screen that a provider search opens, with a stub backend whose endpoint areas
 * stand for the calling platform, the kept searches and the feedback. start() signs a consumer in
 * and saves the constants read from the backend, as the app does at its own start; the session is
 * reached by opening the search screen with its extras and following the activity it starts. Each
 * step of the session comes from callNextProvider: its data is delivered by push broadcast, over
 * chat, or picked up by the poll when a test moves the main looper's clock on 30 seconds.
 * Assertions read the screens' text and the backend's live record of the search.
 */
package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.FeedbackEndpoints;
import com.lannovel.android.backend.SearchEndpoints;
import com.lannovel.android.backend.SessionEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;
import com.lannovel.android.selravo.dashboard.adapters.pauseDashboard.ConnectedTabAdapter;
import com.lannovel.android.selravo.helpers.ChatHelper;
import com.lannovel.android.selravo.instaconnect.dialog.ShareContactDialog;
import com.lannovel.android.selravo.instaconnect.dialog.ShareDenyDialog;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.instaconnect.activity.search.ShowResultsV2Activity;
import com.lannovel.android.selravo.instaconnect.customview.ColorRatingBar;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The live connect session of a provider search's instaconnect-now branch, and what follows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {
    /**
     * The class the search screen must start, checked by sessionIntent.
     */
    private static final String SESSION_SCREEN = ShowResultsV2Activity.class.getName();

    private Backend backend;
    private SessionEndpoints platform;
    private SearchEndpoints searches;
    private FeedbackEndpoints feedback;
    private Application app;
    /**
     * Set by sessionIntent from the started intent's "searchId" extra, 0 if it is missing;
     * provider() and kept() look the search up by it.
     */
    private long searchId;
    /** The chat server's setting; the session runs without chat but in the chat's own test. */
    private String chat;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        platform = backend.area(SessionEndpoints.class);
        searches = backend.area(SearchEndpoints.class);
        feedback = backend.area(FeedbackEndpoints.class);
        // Read, then cleared before any screen opens, so every test but the chat one runs without
        // chat; the chat test puts the saved value back.
        chat = System.getProperty("selravo.chat");
        System.clearProperty("selravo.chat");
        app = RuntimeEnvironment.getApplication();
        // A consumer signed in by verification, with the constants the app fetched at its start.
        ServicePreference.getInstance(app).setJwtToken("jwt-9876543210");
        MyData.getInstance(app).setPhoneNumber("9876543210");
        // The constants come from the backend's own getConstants endpoint; the try-with-resources
        // closes the stream once Gson has parsed it.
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
        return AppScreens.open(sessionIntent());
    }

    /** The search's intent for the session screen. */
    private Intent sessionIntent() throws Exception {
        HashMap<String, ArrayList<Integer>> attributes = new HashMap<>();
        // The attributes extra is a HashMap of ArrayLists, so it travels in the intent as a
        // Serializable.
        attributes.put("301", new ArrayList<>(Arrays.asList(3011)));
        Intent search = new Intent().setClassName(app, "com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing")
                .putExtra("service_metatype", 2).putExtra("serviceName", "Tap and pipe repair").putExtra("searchLocality", "Indiranagar")
                .putExtra("phoneNumber", "9876543210").putExtra("catId", 10L).putExtra("subCatId", 1006L).putExtra("serviceId", 2001L)
                .putExtra("attributes", attributes).putExtra("localityId", 502L).putExtra("city", "Bangalore").putExtra("cityId", 23L);
        // The search screen's next started activity is taken as the session screen, and the
        // following line checks its class.
        Intent session = nextStarted(AppScreens.open(search));
        assertEquals(SESSION_SCREEN, session.getComponent().getClassName());
        searchId = session.getLongExtra("searchId", 0);
        return session;
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals; the wait ends once the shadow reports a started activity.
        AppScreens.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void awaitText(Activity activity, String text) throws Exception {
        AppScreens.await(() -> AppScreens.text(activity).contains(text));
    }

    /** The push service's message with the platform's data, as it reaches the app. */
    private void push(Map<String, String> data) {
        // The push service's receive action, with each map entry as a string extra, broadcast to
        // the app.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        data.forEach(message::putExtra);
        app.sendBroadcast(message);
    }

    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** The next provider picks up and the user takes the platform's call: the after-call screen it opens. */
    private Activity takeCall(Activity session) throws Exception {
        // With the pick-up flag set, as in the first test, then ringing, off-hook and idle: the
        // user answers and the call ends. Ringing then idle alone is a rejected call.
        push(platform.callNextProvider(searchId, true, false));
        awaitText(session, app.getString(R.string.sme_call_pick_txt));
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        Intent afterCall = nextStarted(session);
        // The after-call screen is opened for the same search as the session.
        assertEquals(searchId, afterCall.getLongExtra("searchId", 0));
        return AppScreens.open(afterCall);
    }

    private static void tap(Activity activity, String text) throws Exception {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(Dialog dialog, String text) throws Exception {
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the shown text: the list row around it, or the view that takes the tap. */
    private static void tap(View root, String text) throws Exception {
        AppScreens.await(() -> AppScreens.withText(root, text) != null);
        View view = AppScreens.withText(root, text);
        // Climbs the parents until it reaches a list row, meaning a direct child of a ListView, or
        // a view with a click listener.
        while (!(view.getParent() instanceof ListView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            // A list row is clicked through the list, with its position and the adapter's id, so
            // the list's item listener runs.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Touches the box of the stars given, as FeedbackTest rates. */
    private static void rate(ColorRatingBar bar, int stars) throws Exception {
        AppScreens.await(() -> bar.getWidth() > 0);
        // The bar is drawn once onto an offscreen bitmap of its own size before it is touched.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float box = bar.getWidth() * 5f / 6 / 6;
        // The width is split into six equal-gap slots: box is 5/36 of the width and each gap 1/36.
        // For a 360 px bar, box is 50 and gap 10, so 2 stars gives x = 1*50 + 2*10 + 25 = 95, the
        // middle of the second star.
        float x = (stars - 1) * box + stars * (bar.getWidth() / 6f / 6) + box / 2;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at half the bar's height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
    }

    private JsonObject provider(long smeId) {
        // Searches the kept search's smeList; an id that is not there fails with an AssertionError
        // naming it.
        for (JsonElement provider : kept().getAsJsonArray("smeList")) {
            if (provider.getAsJsonObject().get("smeId").getAsLong() == smeId) {
                return provider.getAsJsonObject();
            }
        }
        throw new AssertionError(smeId);
    }

    private JsonObject kept() {
        // Read live from the backend each time, so it reflects what the screens have sent so far.
        return searches.searches.get(searchId);
    }

    @Test
    public void providersAreCalledInTurnAndTheSessionIsScheduledForLater() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        // The trailing newline makes the match end at the line's end, so "3" cannot be the start
        // of a longer number.
        assertTrue(AppScreens.text(session), AppScreens.text(session).contains("Provider 1 of 3\n"));
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_lannovel_calling_txt)));

        // The first provider does not pick up: the next is called.
        push(platform.callNextProvider(searchId, false, false));
        awaitText(session, "Pipeline Experts");
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_not_picked_call_txt)));

        // The second picks up: the caller id shows while the user is rung; the user rejects the call.
        push(platform.callNextProvider(searchId, true, false));
        awaitText(session, app.getString(R.string.sme_call_pick_txt));
        assertTrue(AppScreens.text(session).contains("Pipeline Experts"));
        assertEquals("com.lannovel.android.selravo.instaconnect.callerid.HUD", shadowOf(app).getNextStartedService().getComponent().getClassName());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // The rejection moves the session on: the move-to-next text shows.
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
        // The backend keeps the time the two hour taps and one minute tap produced, and the search
        // is marked paused.
        assertEquals("{\"hour\":11,\"minutes\":30}", kept().get("schedule").toString());
        assertEquals("PAUSED", kept().get("status").getAsString());
    }

    @Test
    public void aCallPushWithoutItsTimestampIsDroppedAndTheNextOneMovesTheSession() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        Map<String, String> untimed = platform.callNextProvider(searchId, false, false);
        // The same call data with its timestamp key removed; the app drops it.
        untimed.remove("timestamp");
        push(untimed);
        push(platform.callNextProvider(searchId, false, false));
        // The backend has moved twice by now, so the awaited name is the third provider.
        awaitText(session, "Aqua Care Services");
    }

    @Test
    public void afterACallTheContactIsSharedOrDeniedWithARatingAndTheNextProviderIsCalled() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");

        Activity afterCall = takeCall(session);
        awaitText(afterCall, "Flowfix Plumbing");
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share, app.getString(R.string.share_yes));
        // Waits until a different dialog is the latest, the confirmation that follows the share.
        AppScreens.await(() -> ShadowDialog.getLatestDialog() != share);
        Dialog shared = ShadowDialog.getLatestDialog();
        assertTrue(AppScreens.withText(shared.getWindow().getDecorView(), "Your contact has been shared with Ravi Kumar") != null);
        tap(shared, app.getString(R.string.ok));
        // smeId 5001 is the provider whose owner the confirmation names.
        assertTrue(provider(5001).get("contactShared").getAsBoolean());
        awaitText(afterCall, app.getString(R.string.after_call_next));
        tap(afterCall, app.getString(R.string.after_call_continue));
        AppScreens.await(afterCall::isFinishing);
        // The session screen moves on to the next provider, called by the server.
        awaitText(session, "Provider 2 of 3\n");
        assertTrue(AppScreens.text(session), AppScreens.text(session).contains("Pipeline Experts"));
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_lannovel_calling_txt)));
        assertEquals("RUNNING", kept().get("status").getAsString());

        // The next one is not to have the contact: a rating of two and a reason.
        Activity second = takeCall(session);
        awaitText(second, "Pipeline Experts");
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.share_no));
        Dialog deny = ShadowDialog.getLatestDialog();
        // Two stars and a listed reason, then submit; the wait is for the backend to hold this
        // search's feedback.
        rate(deny.findViewById(R.id.custom_rating), 2);
        tap(deny, "Provider was not available");
        tap(deny, app.getString(R.string.submit_feedback));
        AppScreens.await(() -> feedback.feedback.containsKey(searchId));
        // The kept ratings hold one entry for smeId 5003 with the values asserted here.
        assertEquals("[{\"smeId\":5003,\"rating\":2.0,\"comments\":\"2\",\"feedbackType\":2}]", feedback.feedback.get(searchId).get("ratings").toString());
        // The denied provider never gets a contactShared flag.
        assertFalse(provider(5003).has("contactShared"));
        awaitText(second, app.getString(R.string.after_call_next));
        tap(second, app.getString(R.string.after_call_continue));
        AppScreens.await(second::isFinishing);

        // The last one left picks up: the user is connected to them and asked about sharing, the session not paused.
        Activity last = takeCall(session);
        // The session shows the third provider before its after-call screen opens.
        assertTrue(AppScreens.text(session).contains("Aqua Care Services"));
        awaitText(last, "Aqua Care Services");
        // The share question is built from the share_contact_with text followed by the owner's
        // name and a question mark.
        assertTrue(AppScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.share_contact_with) + "Meena Rao?") != null);

        // Denied too: no provider is left to call.
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.share_no));
        Dialog lastDeny = ShadowDialog.getLatestDialog();
        rate(lastDeny.findViewById(R.id.custom_rating), 3);
        tap(lastDeny, app.getString(R.string.submit_feedback));
        assertEquals(app.getString(R.string.feedback_complete_sme), ShadowToast.getTextOfLatestToast());
        assertFalse(last.findViewById(R.id.bContinue).isEnabled());
        // The rating's reply is in before the backend stops, so it cannot reach the next test.
        AppScreens.await(() -> last.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    /** The paused dashboard the session's pause opens. */
    private Activity pausedDashboard(Activity session) throws Exception {
        // Pausing finishes the session screen, opens the paused dashboard and marks the kept
        // search as paused.
        Intent paused = nextStarted(session);
        assertEquals(PauseDashboardActivity.class.getName(), paused.getComponent().getClassName());
        assertTrue(session.isFinishing());
        assertEquals("PAUSED", kept().get("status").getAsString());
        return AppScreens.open(paused);
    }

    @Test
    public void aNoteAddedToAConnectedProviderShowsOnReturn() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        Activity afterCall = takeCall(session);
        awaitText(afterCall, "Flowfix Plumbing");
        // No to sharing, then cancel on the deny dialog that follows, without a rating.
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.share_no));
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.cancel));
        tap(afterCall, app.getString(R.string.session_pause));
        Activity dashboard = pausedDashboard(session);

        tap(dashboard, "Ravi Kumar");
        // The provider's details screen is opened for a result, so the dashboard can be given it
        // back later.
        ShadowActivity.IntentForResult details = shadowOf(dashboard).getNextStartedActivityForResult();
        Activity connected = AppScreens.open(details.intent);
        tap(connected, app.getString(R.string.add));
        Intent notes = shadowOf(connected).getNextStartedActivity();
        Activity addNotes = AppScreens.open(notes);
        ((EditText) addNotes.findViewById(R.id.notesInput)).setText("Comes on Sunday ");
        tap(addNotes, app.getString(R.string.save));
        AppScreens.await(addNotes::isFinishing);
        assertEquals("Comes on Sunday", provider(5001).get("notes").getAsString());

        shadowOf(connected).receiveResult(notes, shadowOf(addNotes).getResultCode(), shadowOf(addNotes).getResultIntent());
        assertTrue(AppScreens.text(connected).contains("Comes on Sunday\n"));
        connected.onBackPressed();
        shadowOf(dashboard).receiveResult(details.intent, shadowOf(connected).getResultCode(), shadowOf(connected).getResultIntent());
        awaitText(dashboard, "Comes on Sunday\n");
    }

    @Test
    public void thePausedDashboardSharesAndCallsConnectedProvidersAndCallsAMissedOneIndividually() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        push(platform.callNextProvider(searchId, false, false));
        awaitText(session, "Pipeline Experts");
        push(platform.callNextProvider(searchId, true, false));
        awaitText(session, app.getString(R.string.sme_call_pick_txt));
        tap(session, app.getString(R.string.session_pause));
        Activity dashboard = pausedDashboard(session);

        awaitText(dashboard, "Pipeline Experts");
        String connected = AppScreens.text(dashboard);
        // Only the provider that picked up is under Connected; the other two are Pending and
        // absent from that tab.
        assertTrue(connected, connected.contains("Connected (1)") && connected.contains("Pending (2)"));
        assertFalse(connected.contains("Flowfix Plumbing"));
        tap(dashboard, app.getString(R.string.sme_sharecontact));
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.share_yes));
        awaitText(dashboard, app.getString(R.string.sme_contact_shared));
        // Sharing from the dashboard sets contactShared on 5003, the connected provider.
        assertTrue(provider(5003).get("contactShared").getAsBoolean());
        tap(dashboard, app.getString(R.string.sme_callback));
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Callback starts an ACTION_CALL intent that dials the connected provider's number.
        assertEquals("tel:9800000003", call.getDataString());

        tap(dashboard, "Pending (2)");
        awaitText(dashboard, "Meena Rao");
        String pending = AppScreens.text(dashboard);
        assertTrue(pending, pending.contains("Ravi Kumar") && pending.contains("Meena Rao"));
        tap(dashboard, "Ravi Kumar");
        Activity missed = AppScreens.open(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(AppScreens.text(missed).contains("Flowfix Plumbing"));
        tap(missed, app.getString(R.string.call_individually));
        Activity individual = AppScreens.open(nextStarted(missed));
        // Calling a missed provider individually records its id in the kept search and opens a
        // calling screen for it alone.
        assertEquals("[5001]", kept().get("individualCalls").toString());
        String calling = AppScreens.text(individual);
        assertTrue(calling, calling.contains("Flowfix Plumbing") && calling.contains(app.getString(R.string.sme_lannovel_calling_txt)));
    }

    @Test
    public void theSessionsChatMovesItAsThePollWouldAndDisconnectsOnStop() throws Exception {
        // Puts back the chat setting that start() saved and cleared.
        System.setProperty("selravo.chat", chat);
        String user = ChatHelper.getChatUser(app).getUser();
        ActivityController<ShowResultsV2Activity> screen = Robolectric.buildActivity(ShowResultsV2Activity.class, sessionIntent()).setup();
        Activity session = screen.get();
        // The search request names the chat user as its receiver, and the wait is for the platform
        // to see that user connected.
        assertEquals(user, kept().getAsJsonObject("request").get("receiverJid").getAsString());
        AppScreens.await(() -> platform.chatConnected(user));
        awaitText(session, "Flowfix Plumbing");

        // Only the chat carries the move: the push is not delivered.
        platform.callNextProvider(searchId, false, false);
        awaitText(session, "Pipeline Experts");
        assertTrue(AppScreens.text(session).contains(app.getString(R.string.sme_not_picked_call_txt)));

        // Pausing, stopping and destroying the screen must end the chat connection.
        screen.pause().stop().destroy();
        AppScreens.await(() -> !platform.chatConnected(user));
    }

    @Test
    public void afterACallTheUserGoesOnAndThePollMovesTheSessionWithoutPush() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        Activity afterCall = takeCall(session);
        awaitText(afterCall, "Flowfix Plumbing");
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share, app.getString(R.string.share_yes));
        AppScreens.await(() -> ShadowDialog.getLatestDialog() != share);
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.ok));
        // Continue without another push; the session shows the second provider once the share is
        // done.
        tap(afterCall, app.getString(R.string.after_call_continue));
        awaitText(session, "Pipeline Experts");

        platform.callNextProvider(searchId, false, false);
        // Moving the main looper's clock on 30 seconds lets the poll run and fetch the unpushed
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitText(session, "Aqua Care Services");
    }

    @Test
    public void withNeitherPushNorChatThePollMovesTheSessionAndPausesItWhenAllHaveBeenCalled() throws Exception {
        Activity session = startSession();
        awaitText(session, "Flowfix Plumbing");
        platform.callNextProvider(searchId, false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitText(session, "Pipeline Experts");

        // Each is called twice and none picks up.
        for (int call = 0; call < 5; call++) {
            platform.callNextProvider(searchId, false, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        pausedDashboard(session);
        // Once every provider has been called, the poll pauses the session with the spoken-to-all
        // toast.
        assertEquals(app.getString(R.string.spoken_to_all_providers), ShadowToast.getTextOfLatestToast());
    }

    /** A provider as the dashboard's list holds it. */
    private static SmeProvider connected(String json) {
        return Backend.GSON.fromJson(json, SmeProvider.class);
    }

    @Test
    public void reusedRowsShowTheirOwnProviderAndOption() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        ConnectedTabAdapter providers = new ConnectedTabAdapter(host, new ArrayList<>(Arrays.asList(
                connected("{smeId: 5003, ownerName: 'Suresh Babu', connectStatus: 1, rating: 4.1, quoteAmount: '1500.75', contactShared: true}"),
                connected("{smeId: 5001, ownerName: 'Ravi Kumar', connectStatus: 1}"),
                connected("{smeId: 5002, ownerName: 'Meena Rao', connectStatus: 1, quoteAmount: '0.50'}"))));
        // The row built for position 1 is reused for position 0, so each assertion checks that a
        // recycled row shows its new provider.
        View row = providers.getView(0, providers.getView(1, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.sme_custom_rating).getVisibility());
        TextView quote = row.findViewById(R.id.sme_rupee);
        assertEquals(View.VISIBLE, quote.getVisibility());
        // The quote '1500.75' is shown as ending in " 1500", with the fraction dropped.
        assertTrue(quote.getText().toString().endsWith(" 1500"));
        row.findViewById(R.id.sme_sharecontact_layout).performClick();
        // A provider whose contact is already shared opens no dialog on the share tap.
        assertEquals(null, ShadowDialog.getLatestDialog());
        row = providers.getView(2, row, list);
        assertEquals(app.getString(R.string.sme_sharecontact), ((TextView) row.findViewById(R.id.sme_sharecontact)).getText().toString());
        // quote still points into the same recycled row, which for the provider quoting '0.50'
        // hides it.
        assertEquals(View.GONE, quote.getVisibility());

        ListView options = new ShareDenyDialog(host, null).findViewById(R.id.options_list);
        View ticked = options.getAdapter().getView(0, null, options);
        // Ticks option 0, then reuses its row for option 1, which must show no tick, and back for
        // option 0, which must show it again.
        options.performItemClick(ticked, 0, 0);
        View reused = options.getAdapter().getView(1, ticked, options);
        assertEquals(null, ((ImageView) reused.findViewById(R.id.option_chk_box1)).getDrawable());
        assertTrue(((ImageView) options.getAdapter().getView(0, reused, options).findViewById(R.id.option_chk_box1)).getDrawable() != null);
    }

    @Test
    public void aTickedDoNotAskBoxIsUndoneWhenTheShareIsDeclined() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectedTabAdapter providers = new ConnectedTabAdapter(host, new ArrayList<>(Arrays.asList(
                connected("{smeId: 5001, ownerName: 'Ravi Kumar', connectStatus: 1}"))));
        View share = providers.getView(0, null, new ListView(host)).findViewById(R.id.sme_sharecontact_layout);
        share.performClick();
        ShareContactDialog asked = (ShareContactDialog) ShadowDialog.getLatestDialog();
        asked.doNotRepeatBox.performClick();
        asked.findViewById(R.id.sme_sharecontact_no).performClick();
        // The dialog's cancel is delivered through the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        share.performClick();
        // After a No, the ticked do-not-ask box has no effect, so a second tap shows a new share
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().isShowing());
    }
}
