/*
 * Drives the feedback screen end to end under Robolectric against an in-process backend. Before
 * each test, start launches the backend, stores a sign-in token and makes one search over HTTP, so
 * every test works on a searchId the backend already knows. Each test opens the screen from the
 * deep link or from the bookings dashboard, answers the job-done question, then chooses and rates
 * providers or picks reasons with the tap and rate helpers, and submits. The checks then read what
 * the backend recorded: the feedback area's map keyed by searchId, and the search's status in the
 * search area.
 */
package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.FeedbackEndpoints;
import com.lannovel.android.backend.SearchEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.ColorRatingBar;
import com.lannovel.android.selravo.persistence.ServicePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Feedback on a finished search, from the feedback link and from the dashboard's feedback action. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * A new backend is started before each test and stopped after it, so nothing one test records
     * reaches the next.
     */
    private Backend backend;
    /**
     * Holds each submitted feedback as a JSON object under its searchId. The tests read "ratings",
     * "jobDone" and "feedbackOptions" from it.
     */
    private FeedbackEndpoints feedback;
    /**
     * This is the id the backend returned for the search made in start. Every link and every
     * backend lookup in the tests uses it.
     */
    private long searchId;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        feedback = backend.area(FeedbackEndpoints.class);
        // A consumer signed in by verification, who searched for a plumber in Indiranagar earlier.
        ServicePreference.getInstance(RuntimeEnvironment.getApplication()).setJwtToken("jwt-9876543210");
        // The request asks for service 2001 in city 23 and answers attribute 301 with value 3011.
        // It carries the same token in its jwt field. The locality id is looked up by name so that
        // it always matches the backend's data file.
        searchId = search("{\"serviceId\":2001,\"filter\":{\"cityId\":23,\"localityId\":" + locality("Indiranagar")
                + "},\"attributes\":{\"301\":[3011]},\"jwt\":\"jwt-9876543210\"}");
    }

    @After
    public void stop() {
        // JUnit runs this even when a test fails, so the next test's start never meets a running
        // backend.
        backend.stop();
    }

    /** The id of the backend's locality of that name. */
    private static long locality(String name) {
        // Walks the "localities" array of the backend's data file and compares each "location"
        // string exactly, case included.
        for (JsonElement locality : Backend.data("search-localities.json").getAsJsonObject().getAsJsonArray("localities")) {
            if (locality.getAsJsonObject().get("location").getAsString().equals(name)) {
                return locality.getAsJsonObject().get("id").getAsLong();
            }
        }
        // A name missing from the data fails setup at once, so no search is ever sent with a wrong
        // locality.
        throw new AssertionError(name);
    }

    /** A search made through the backend's connect search; its searchId. */
    private long search(String request) throws Exception {
        // The search is posted directly to the backend rather than through the app, so it exists
        // before any screen opens.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "/services/v1/qc/app/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Try-with-resources closes the body stream, which finishes the request body before the
        // reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a JSON object holding data.searchId. Any other shape throws, and setup
        // fails.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        return reply.getAsJsonObject("data").get("searchId").getAsLong();
    }

    /**
     * The package manager picks the activity whose intent filter takes the link, as Android would,
     * and that class is then opened explicitly. If nothing handles the link, resolveActivity
     * returns null and the test fails with an exception.
     */
    private static Activity openLink(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return AppScreens.open(intent);
    }

    /** Taps the shown text: the row of a list around it, or the view itself. */
    private static void tap(Activity activity, String text) throws Exception {
        // The text appears only after the screen loads, so the helper waits for it. The lookup is
        // then repeated because the lambda does not keep the view it found.
        AppScreens.await(() -> AppScreens.withText(activity.getWindow().getDecorView(), text) != null);
        View view = AppScreens.withText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view until it reaches a view with its own click listener, a direct
        // child of a ListView, or a view whose parent is not a View.
        while (view.getParent() instanceof View && !(view.getParent() instanceof ListView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            // List rows are clicked through the list, so the list's item-click listener receives
            // the row's position and id just as it would from a real tap.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            // If the climb reached the root without finding a listener, performClick still runs on
            // that view.
            view.performClick();
        }
    }

    /** The ratings row of the provider named: touches the box of the stars given and types the comment. */
    private static void rate(Activity activity, String name, int stars, String comment) throws Exception {
        AppScreens.await(() -> AppScreens.withText(activity.getWindow().getDecorView(), name) != null);
        View row = AppScreens.withText(activity.getWindow().getDecorView(), name);
        // The row is the provider's direct child of the ListView. The stars and the comment box
        // are looked up inside that row only, so two providers' inputs never mix.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ColorRatingBar bar = row.findViewById(R.id.ratingBar1);
        // Zero stars skips the touch and leaves the bar unrated, which the held-back feedback test
        // needs.
        if (stars > 0) {
            // The boxes are laid out as the bar is first drawn: a sixth of the width for the gaps,
            // the rest for the boxes, each over numStars + 1 slots.
            bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
            float box = bar.getWidth() * 5f / 6 / 6;
            // Aims at the middle of the chosen box. Worked example: on a 600 px bar a box is about
            // 83.3 and a gap about 16.7, so 4 stars gives 3·83.3 + 4·16.7 + 41.7 ≈ 358.3.
            float x = (stars - 1) * box + stars * (bar.getWidth() / 6f / 6) + box / 2;
            long now = SystemClock.uptimeMillis();
            // Only ACTION_DOWN is sent, at half the bar's height. That single event is enough to
            // give the ratings the tests expect to find.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        }
        ((EditText) row.findViewById(R.id.comment)).setText(comment);
    }

    @Test
    public void theJobDoneIsRatedForTheProvidersWhoServedAndTheSearchFinishes() throws Exception {
        Activity screen = openLink("selravo://feedback?searchId=" + searchId);
        // The service name together with its locality is the sign that the search's details have
        // loaded.
        AppScreens.await(() -> AppScreens.text(screen).contains("Tap and pipe repair in Indiranagar"));
        assertTrue(AppScreens.text(screen), AppScreens.text(screen).contains("Leak repair"));

        // Answering yes leads to the provider choice. Next then leads to rating the chosen
        // providers.
        tap(screen, screen.getString(R.string.feedback_yes));
        tap(screen, "Ravi Kumar");
        tap(screen, "Meena Rao");
        tap(screen, screen.getString(R.string.feedback_next));

        rate(screen, "Ravi Kumar", 4, "Fixed the leak quickly");
        rate(screen, "Meena Rao", 2, "Came late");
        tap(screen, screen.getString(R.string.feedback_submit));

        // The screen closes itself once the submission is done, and only then are the toast and
        // the backend checked.
        AppScreens.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.insta_finished), ShadowToast.getTextOfLatestToast());
        // Each chosen provider is sent as one entry, with its rating as a double, its comment and
        // feedbackType 1.
        assertEquals(JsonParser.parseString("[{\"smeId\":5001,\"rating\":4.0,\"comments\":\"Fixed the leak quickly\",\"feedbackType\":1},"
                + "{\"smeId\":5002,\"rating\":2.0,\"comments\":\"Came late\",\"feedbackType\":1}]"), feedback.feedback.get(searchId).get("ratings"));
        assertEquals("YES", feedback.feedback.get(searchId).get("jobDone").getAsString());
        // Accepted feedback also moves the search to FINISHED on the backend.
        assertEquals("FINISHED", backend.area(SearchEndpoints.class).searches.get(searchId).get("status").getAsString());
    }

    @Test
    public void aLinkNamingAProviderOfTheSearchGoesStraightToItsRating() throws Exception {
        // An smeId in the link skips the provider choice, so only that provider is offered for
        // rating and no other name is shown.
        Activity screen = openLink("selravo://feedback?searchId=" + searchId + "&smeId=5003");
        tap(screen, screen.getString(R.string.feedback_yes));
        // An empty comment is still sent, as an empty string, as the expected ratings show.
        rate(screen, "Suresh Babu", 5, "");
        assertTrue(AppScreens.text(screen).contains(screen.getString(R.string.feedback_rate_question)));
        assertFalse(AppScreens.text(screen).contains("Ravi Kumar"));
        tap(screen, screen.getString(R.string.feedback_submit));

        AppScreens.await(screen::isFinishing);
        assertEquals(JsonParser.parseString("[{\"smeId\":5003,\"rating\":5.0,\"comments\":\"\",\"feedbackType\":1}]"),
                feedback.feedback.get(searchId).get("ratings"));
    }

    @Test
    public void aLinkWithANonNumericSearchIdClosesTheScreen() throws Exception {
        // A searchId that is not a number makes the screen close by itself. Waiting for it to
        // finish is the whole check.
        Activity screen = openLink("selravo://feedback?searchId=abc");
        AppScreens.await(screen::isFinishing);
    }

    @Test
    public void withoutAProviderChosenOrARatingTheFeedbackIsHeldBack() throws Exception {
        Activity screen = openLink("selravo://feedback?searchId=" + searchId);
        tap(screen, screen.getString(R.string.feedback_yes));
        AppScreens.await(() -> AppScreens.text(screen).contains("Ravi Kumar"));

        // Next with no provider chosen shows a toast and stays on the provider question.
        tap(screen, screen.getString(R.string.feedback_next));
        assertEquals(screen.getString(R.string.select_values), ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreens.text(screen).contains(screen.getString(R.string.feedback_providers_question)));

        tap(screen, "Suresh Babu");
        tap(screen, screen.getString(R.string.feedback_next));
        // A comment without any stars does not count as a rating.
        rate(screen, "Suresh Babu", 0, "Did not come");
        tap(screen, screen.getString(R.string.feedback_submit));
        assertEquals(screen.getString(R.string.feedback_rate_providers), ShadowToast.getTextOfLatestToast());
        // Runs the pending main-thread work, so any submission that had been queued would reach
        // the backend before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(feedback.feedback.get(searchId).get("ratings"));
        // Because no feedback was accepted, the search stays RUNNING.
        assertEquals("RUNNING", backend.area(SearchEndpoints.class).searches.get(searchId).get("status").getAsString());
    }

    @Test
    public void aJobNotDoneSendsTheOptionsPickedFromTheDashboard() throws Exception {
        // My bookings, as the home screen opens it, lists the search with its finish action.
        Intent bookings = (Intent) Class.forName("com.lannovel.android.selravo.ServicesHelper")
                .getMethod("homeDashboardIntent", Context.class, boolean.class).invoke(null, RuntimeEnvironment.getApplication(), false);
        // The intent comes from ServicesHelper.homeDashboardIntent, called by reflection with
        // false as its flag, and opens the bookings list.
        Activity dashboard = AppScreens.open(bookings);
        AppScreens.await(() -> AppScreens.withText(dashboard.getWindow().getDecorView(), "Tap and pipe repair") != null);
        View card = AppScreens.withText(dashboard.getWindow().getDecorView(), "Tap and pipe repair");
        // Climbs from the title to the first ancestor that contains the finish button. If no card
        // has one, the climb runs past the root and throws.
        while (card.findViewById(R.id.ibFinish) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.ibFinish).performClick();
        // The finish button starts the feedback screen for a result. Robolectric only records that
        // start, so the test opens the screen itself.
        ShadowActivity.IntentForResult opened = shadowOf(dashboard).getNextStartedActivityForResult();
        Activity screen = AppScreens.open(opened.intent);
        assertTrue(AppScreens.text(screen).contains("Tap and pipe repair in Indiranagar"));

        // Answering no leads to a list of reasons instead of providers. Each tapped reason is
        // picked.
        tap(screen, screen.getString(R.string.feedback_no));
        tap(screen, "The quotes were too high");
        tap(screen, "The providers could not be reached");
        tap(screen, screen.getString(R.string.feedback_submit));

        AppScreens.await(screen::isFinishing);
        // The dashboard receives RESULT_OK with isFinish set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isFinish", false));
        assertEquals("NO", feedback.feedback.get(searchId).get("jobDone").getAsString());
        JsonArray options = feedback.feedback.get(searchId).getAsJsonArray("feedbackOptions");
        assertEquals(2, options.size());
        // The two picked reasons reach the backend as codes. Only their presence is checked, not
        // their order.
        assertTrue(options.contains(new JsonPrimitive("TOO_EXPENSIVE")) && options.contains(new JsonPrimitive("NOT_REACHABLE")));
        assertEquals("FINISHED", backend.area(SearchEndpoints.class).searches.get(searchId).get("status").getAsString());
    }
}
