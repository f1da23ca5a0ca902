/*
 * Runs My bookings end to end against the backend. The dashboard first asks for a contact number,
 * verified by OTP, then loads bookings and searches into ONGOING and COMPLETED tabs, and a
 * booking's row opens its details for cancelling, rescheduling and rating. Each test starts a
 * fresh backend and a signed-out home screen. myBookings passes the gate by opening each activity
 * started for result and handing its result back with receiveResult. booked puts a book-now
 * booking straight into the backend, while searched and post send HTTP requests the way other
 * screens do.
 */
package com.lannovel.android.selravo.dashboard;

import static com.lannovel.android.selravo.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.BookNowEndpoints;
import com.lannovel.android.backend.BookingsEndpoints;
import com.lannovel.android.backend.SearchEndpoints;
import com.lannovel.android.backend.SessionEndpoints;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.network.HostOverride;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity;
import com.lannovel.android.selravo.dashboard.fragments.CompletedTab;
import com.lannovel.android.selravo.dashboard.fragments.InProgressTab;
import com.lannovel.android.selravo.dashboard.fragments.ServicesEmptyFragment;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * My bookings, opened as the home screen's bookings summary opens it (ServicesHelper's
 * homeDashboardIntent), behind its contact-number gate, and a booking's details from there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {
    /** The number bookings-history.json's bookings were made with. */
    private static final String MOBILE = "9876543210";
    /**
     * Started before each test and stopped after it.
     */
    private Backend backend;
    /**
     * The launched home screen, used as the context for every dashboard intent.
     */
    private Activity home;

    @Before
    public void startAndAcceptTheTerms() throws Exception {
        backend = Backend.start();
        home = AppScreens.launch();
        // The app keeps its terms and session for the process: each test starts signed out.
        ServicesHelper.clearSession(home);
        // A terms dialog may be showing after launch; accepting it clears the way to the
        // dashboard.
        if (ShadowDialog.getLatestDialog() != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A home cleaning (a 3 seater sofa, twice) booked through book now for tomorrow's first slot. */
    private BookNowEndpoints.Booking booked() {
        BookNowEndpoints.Booking booking = new BookNowEndpoints.Booking();
        // The catId 1005, cityId 23 and localityId 502 are ids the backend already knows; the
        // details test shows them as Home cleaning, Bangalore and Indiranagar.
        booking.bookingId = 501;
        booking.bookingNumber = "BN1005-1501";
        booking.catId = 1005;
        booking.cityId = 23;
        booking.localityId = 502;
        booking.mobileNumber = MOBILE;
        booking.address = "12 Park Road";
        BookNowEndpoints.Task sofa = new BookNowEndpoints.Task();
        sofa.taskId = 5102;
        sofa.taskName = "3 seater sofa";
        // Two units at 599 each give 1198, which the details test expects as both the line amount
        // and the total.
        sofa.units = 2;
        sofa.unitCost = 599;
        booking.tasks.add(sofa);
        // Midnight tomorrow in the device's zone, in epoch milliseconds; Utils.formatDate takes
        // seconds, hence the division by 1000 in the assertions.
        booking.serviceDate = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        booking.slotStartTime = "09:00 AM";
        booking.slotEndTime = "11:00 AM";
        booking.confirmed = true;
        // Keyed by booking id 501, the same id the cancel test later looks up in the bookings
        // states.
        backend.area(BookNowEndpoints.class).bookings.put(booking.bookingId, booking);
        return booking;
    }

    /** My bookings; with no number stored it asks for one, verified here by the OTP sent. */
    private Activity myBookings(String mobile) throws Exception {
        // With no contact number stored, the dashboard starts the contact form for result with
        // request code 600 instead of loading.
        Activity dashboard = AppScreens.open(ServicesHelper.homeDashboardIntent(home, false));
        ShadowActivity.IntentForResult gate = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(600, gate.requestCode);
        Activity contact = AppScreens.open(gate.intent);
        field(contact, R.id.name).getEditText().setText("Asha Rao");
        field(contact, R.id.number).getEditText().setText(mobile);
        field(contact, R.id.email).getEditText().setText("asha@mail.example");
        contact.findViewById(R.id.submitCTA).performClick();
        ShadowActivity.IntentForResult otp = shadowOf(contact).getNextStartedActivityForResult();
        Activity verification = AppScreens.open(otp.intent);
        VerificationEndpoints server = backend.area(VerificationEndpoints.class);
        // The code is read from what the backend sent to this number, so it does not need to be
        // known in advance.
        String code = AppScreens.sentCode(server, mobile);
        // Switches the verification screen to manual entry so the code can be typed.
        verification.findViewById(com.lannovel.android.verification.R.id.otp_manual_entry).performClick();
        AppScreens.typeCode(verification, code);
        // Verification finishes only once the code is accepted; its result cannot be read before
        // that.
        await(verification::isFinishing);
        // Results go back innermost first: verification's result to the contact form, then the
        // contact form's result to the dashboard, which only then loads.
        shadowOf(contact).receiveResult(otp.intent, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        shadowOf(dashboard).receiveResult(gate.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        // The progress bar hides once the load has either succeeded or failed.
        await(() -> dashboard.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return dashboard;
    }

    private static TextInputLayout field(Activity activity, int id) {
        // The id names a wrapper whose first child is the TextInputLayout; any other layout makes
        // this cast fail.
        return (TextInputLayout) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    /**
     * Gives the first attached fragment of the type, or null when the tab shows something else,
     * such as the empty page.
     */
    private static <T extends Fragment> T page(Activity dashboard, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Each row's shown texts, one string a row. */
    private static List<String> rows(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView();
        // Without a window the RecyclerView binds no rows, so it is measured and laid out by hand
        // at 720 by 4000 pixels, tall enough for every row the tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Walks the view tree depth first and ends each visible TextView's text with "|".
        // EditTexts are skipped, and a hidden view gives "" together with its children. For
        // example, a title, a locality and a hidden status give "Title|Locality|".
        String text = view instanceof TextView && !(view instanceof EditText) ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private static boolean shows(Activity activity, String text) {
        return AppScreens.text(activity).contains(text);
    }

    /** A search for a plumber made before, as the search input sends it. */
    private void searched(String jwt) throws Exception {
        // The JWT is the one issued when this number was verified, so the search belongs to the
        // same user.
        post("/services/v1/qc/app/search", "{\"serviceId\":2001,\"filter\":{\"cityId\":23,\"localityId\":502},\"jwt\":\"" + jwt + "\"}");
    }

    private void post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at once.
        assertEquals(200, connection.getResponseCode());
    }

    private static void nextSecond() throws InterruptedException {
        // Sleeps past the next whole second by 10 ms: at 12.300 s it sleeps 710 ms, waking at
        // 13.010. Times kept in whole seconds therefore differ, which fixes the newest-first
        // order.
        Thread.sleep(1010 - System.currentTimeMillis() % 1000);
    }

    /** The details of the booking shown on the given page's row. */
    private static Activity details(Activity dashboard, Class<? extends Fragment> page, int row) throws Exception {
        RecyclerView list = (RecyclerView) page(dashboard, page).getView();
        // rows lays the list out, so the child at the given index exists before it is clicked.
        rows(page(dashboard, page));
        list.getChildAt(row).findViewById(R.id.booknow_item_widget).performClick();
        Activity details = AppScreens.open(shadowOf(dashboard).getNextStartedActivity());
        await(() -> details.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
        return details;
    }

    /** Picks an item of the menu the input opens. */
    private static void pick(View input, String item) throws Exception {
        // The current popup is remembered so the wait below can tell when the input opens a new
        // one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        input.performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).contains(item)) {
                // The child index is passed as both position and id, which matches only while the
                // menu's first item is child 0.
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    @Test
    public void ongoingAndCompletedBookingsAndSearchesNewestFirst() throws Exception {
        myBookings(MOBILE);
        booked();
        // The search is made in a later second than the booking, and both are first listed later still.
        nextSecond();
        searched(backend.area(VerificationEndpoints.class).consumers.get(MOBILE).jwt);
        // The search is running; the platform's first call connected its best rated provider.
        backend.area(SessionEndpoints.class).callNextProvider(backend.area(SearchEndpoints.class).searches.keySet().iterator().next(), true, false);
        nextSecond();
        Activity dashboard = AppScreens.open(ServicesHelper.homeDashboardIntent(home, false));
        // The tabs fill asynchronously, so the test waits until both completed rows are bound.
        await(() -> page(dashboard, CompletedTab.class) != null && rows(page(dashboard, CompletedTab.class)).size() == 2);

        assertTrue(shows(dashboard, "ONGOING") && shows(dashboard, "COMPLETED"));
        List<String> ongoing = rows(page(dashboard, InProgressTab.class));
        assertEquals(ongoing.toString(), 2, ongoing.size());
        // The search, made a second after the booking, is newer and comes first.
        assertTrue(ongoing.toString(), ongoing.get(0).startsWith("Tap and pipe repair|Indiranagar|1 of 3 providers connected|"));
        assertTrue(ongoing.toString(), ongoing.get(1).startsWith("Home cleaning|Indiranagar|Scheduled|"));
        List<String> completed = rows(page(dashboard, CompletedTab.class));
        // Both completed rows come from the backend's bookings history for this number.
        assertTrue(completed.get(0), completed.get(0).startsWith("Pest control|Koramangala|Cancelled|"));
        assertTrue(completed.get(1), completed.get(1).startsWith("Home cleaning|Koramangala|Completed|"));

        // The search's card opens its results, in its city.
        ((RecyclerView) page(dashboard, InProgressTab.class).getView()).getChildAt(0).performClick();
        Activity results = AppScreens.open(shadowOf(dashboard).getNextStartedActivity());
        assertTrue(AppScreens.text(results), shows(results, "Tap and pipe repair\nIn Bangalore\n"));
    }

    @Test
    public void aSearchFinishedWithRatingsShowsTheRatingGiven() throws Exception {
        myBookings(MOBILE);
        searched(backend.area(VerificationEndpoints.class).consumers.get(MOBILE).jwt);
        long searchId = backend.area(SearchEndpoints.class).searches.keySet().iterator().next();
        // Ratings of 4 and 3 from two providers average to the 3.5 shown below.
        post("/services/v1/sme/feedback", "{\"searchId\":" + searchId + ",\"smeFeedbacks\":[{\"smeId\":5001,\"rating\":4},{\"smeId\":5003,\"rating\":3}]}");
        // Finishing the search moves it to the completed tab, making three rows there.
        post("/services/v1/instaConnect/search/finish", "{\"searchId\":" + searchId + "}");
        Activity dashboard = AppScreens.open(ServicesHelper.homeDashboardIntent(home, false));
        await(() -> page(dashboard, CompletedTab.class) != null && rows(page(dashboard, CompletedTab.class)).size() == 3);

        String finished = rows(page(dashboard, CompletedTab.class)).get(0);
        assertTrue(finished, finished.startsWith("Tap and pipe repair|Indiranagar|") && finished.contains("|You rated 3.5|"));
    }

    @Test
    public void besideACancelledBookingAScheduledBookingsBadgeKeepsItsColour() throws Exception {
        booked();
        Activity dashboard = myBookings(MOBILE);
        // Waiting for the cancelled row means both tabs are bound before the badge is read.
        await(() -> page(dashboard, CompletedTab.class) != null && rows(page(dashboard, CompletedTab.class)).get(0).contains("Cancelled|"));
        rows(page(dashboard, InProgressTab.class));
        View badge = ((RecyclerView) page(dashboard, InProgressTab.class).getView()).getChildAt(0).findViewById(R.id.booking_status);
        // The filter is compared by value: the scheduled badge still has the schedule colour even
        // though a cancelled row is bound in the other tab.
        assertEquals(new PorterDuffColorFilter(dashboard.getResources().getColor(R.color.booknow_schedule_color),
                PorterDuff.Mode.SRC_ATOP), badge.getBackground().getColorFilter());
    }

    @Test
    public void withNoBookingsNorSearchesBothTabsShowTheirEmptyPage() throws Exception {
        // A number for which the backend holds no bookings and no searches.
        Activity dashboard = myBookings("8765432109");
        // The empty page takes the place of the tab, so no InProgressTab is attached.
        assertEquals(null, page(dashboard, InProgressTab.class));
        assertTrue(shows(dashboard, dashboard.getString(R.string.dashboard_no_ongoing)));
        assertTrue(shows(dashboard, dashboard.getString(R.string.dashboard_no_completed)));
    }

    @Test
    public void bookingsThatCannotBeLoadedShowTheFailurePage() throws Exception {
        myBookings(MOBILE);
        // The number was verified on the first visit, so this open skips the gate and goes
        // straight to the failing load.
        backend.setOffline(true);
        Activity dashboard = AppScreens.open(ServicesHelper.homeDashboardIntent(home, false));
        await(() -> dashboard.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.failure_fragment_container).getVisibility());
        assertTrue(shows(dashboard, dashboard.getString(R.string.dashboard_load_failed)));
    }

    @Test
    public void bookingsThatFailAfterTheScreenStoppedShowTheFailurePageOnReturn() throws Exception {
        myBookings(MOBILE);
        ActivityController<HomeDashboardActivity> controller;
        // A server that takes the request and answers it only by closing, once the screen stopped.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Points the app's requests at the socket, which accepts connections but never
            // replies.
            System.setProperty(HostOverride.PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            controller = Robolectric.buildActivity(HomeDashboardActivity.class, ServicesHelper.homeDashboardIntent(home, false)).setup();
            // The screen is paused, saved and stopped while the request is still pending; closing
            // the socket at the end of the block makes the request fail while the screen is
            // stopped.
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        Activity dashboard = controller.get();
        await(() -> dashboard.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // Coming back to the screen must bring up the failure page.
        controller.restart().resume();
        await(() -> shows(dashboard, dashboard.getString(R.string.dashboard_load_failed)));
    }

    @Test
    public void detailsShowTasksAddressSlotAndStatus() throws Exception {
        BookNowEndpoints.Booking booking = booked();
        Activity details = details(myBookings(MOBILE), InProgressTab.class, 0);

        String shown = AppScreens.text(details);
        // The date comes from seconds, followed by the slot's start time and then the booking
        // number.
        assertTrue(shown, shown.contains("Home cleaning\nIndiranagar\nScheduled\n" + Utils.formatDate(booking.serviceDate / 1000) + " 09:00 AM\nBN1005-1501\n"));
        // Each task line shows unit cost times units and then the line amount; the total follows.
        assertTrue(shown, shown.contains("3 seater sofa\nSofa cleaning\n₹ 599 X 2\n₹ 1198\nTotal\n₹ 1198\n"));
        assertTrue(shown, shown.contains("City\nBangalore\nLocality\nIndiranagar\nAddress\n12 Park Road\n"));
    }

    @Test
    public void cancelledWithACommentTheBookingShowsAsCancelled() throws Exception {
        booked();
        Activity details = details(myBookings(MOBILE), InProgressTab.class, 0);
        details.findViewById(R.id.booking_cancel).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.cancel_comments)).setText("Not at home that day");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(() -> shows(details, "Cancelled"));
        // 501 is the booking id that booked() stored.
        BookingsEndpoints.State state = backend.area(BookingsEndpoints.class).states.get(501L);
        assertTrue(state.cancelled);
        assertEquals("Not at home that day", state.comment);
        assertEquals(View.GONE, details.findViewById(R.id.booking_cancel).getVisibility());
    }

    @Test
    public void rescheduledToAnotherOfferedDateAndSlotAfterTheInputsAskedForThem() throws Exception {
        BookNowEndpoints.Booking booking = booked();
        Activity details = details(myBookings(MOBILE), InProgressTab.class, 0);
        details.findViewById(R.id.reschedule).performClick();
        // Pressing reschedule with nothing picked puts an error on each empty field.
        assertEquals(details.getString(R.string.booknow_reschedule_date_error), field(details, R.id.select_date).getError());
        assertEquals(details.getString(R.string.booknow_reschedule_time_error), field(details, R.id.select_time).getError());

        // Midnight two days ahead, picked from the date menu by its formatted text.
        long dayAfter = LocalDate.now().plusDays(2).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        pick(details.findViewById(R.id.select_date), Utils.formatDate(dayAfter / 1000));
        pick(details.findViewById(R.id.select_time), "03:00 PM");
        details.findViewById(R.id.reschedule).performClick();

        await(() -> shows(details, Utils.formatDate(dayAfter / 1000) + " 03:00 PM"));
        assertEquals(dayAfter, booking.serviceDate);
        // Only the start time is picked; the end time comes with the chosen slot.
        assertEquals("05:00 PM", booking.slotEndTime);
    }

    @Test
    public void completedBookingRatedWithACommentAndZeroStarsRefused() throws Exception {
        // Row 1 of the completed tab is the completed Home cleaning booking from the history.
        Activity details = details(myBookings(MOBILE), CompletedTab.class, 1);
        assertTrue(shows(details, "How was your Home cleaning service?"));
        details.findViewById(R.id.rating_done).performClick();
        // Confirming with zero stars shows a validation toast.
        assertEquals(details.getString(R.string.booknow_rating_validation_error), ShadowToast.getTextOfLatestToast());

        ((RatingBar) details.findViewById(R.id.booknow_ratingBar)).setRating(4);
        ((EditText) details.findViewById(R.id.comments)).setText("Spotless");
        details.findViewById(R.id.rating_done).performClick();

        await(() -> shows(details, details.getString(R.string.booknow_rate_thanks_msg)));
        // 90001 is the id of that completed booking in the backend's history.
        BookingsEndpoints.State state = backend.area(BookingsEndpoints.class).states.get(90001L);
        assertEquals(4f, state.rating, 0);
        assertEquals("Spotless", state.feedback);
    }
}
