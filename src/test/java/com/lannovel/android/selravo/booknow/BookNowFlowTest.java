package com.lannovel.android.selravo.booknow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.BookNowEndpoints;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.ui.widgets.ServicesInfoDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Booking a service, from the book-now link the home screen's tiles open (selravo://booknow). */
@RunWith(RobolectricTestRunner.class)
public class BookNowFlowTest {
    /**
     * This number is typed into the details form, and proceedAndVerify reads the code the backend
     * sent to it, so the two must stay the same.
     */
    private static final String MOBILE = "9876543210";
    /**
     * The category name is percent-encoded in the link, and the flow shows it decoded.
     */
    private static final String HOME_CLEANING = "selravo://booknow?catid=1005&catname=Home%20cleaning";
    private Backend backend;
    private BookNowEndpoints server;

    @Before
    public void startAndAcceptTheTerms() throws Exception {
        backend = Backend.start();
        server = backend.area(BookNowEndpoints.class);
        AppScreens.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The activity the link opens, as Android resolves it from the manifest. */
    private static Activity openLink(String link) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to the app's own activities. resolveActivity returns null
        // when no manifest filter matches, which fails with the link in the message. setClassName
        // then makes the intent explicit for AppScreens.open.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing opens " + link, target);
        return AppScreens.open(intent.setClassName(app, target.activityInfo.name));
    }

    /** A shown text, or a field whose hint it is. */
    private static View shown(View root, String text) {
        // A view that is not VISIBLE never matches itself.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The hint is a CharSequence, so contentEquals compares its characters whatever its class.
        // This lets a field be found by its label.
        if (root instanceof TextInputLayout && text.contentEquals(((TextInputLayout) root).getHint())) {
            return root;
        }
        // Apart from a TextInputLayout, a ViewGroup never matches itself, so a match is always the
        // leaf that shows the text.
        return root instanceof ViewGroup ? null : AppScreens.withText(root, text);
    }

    /**
     * A depth-first search that tests the view itself first, then its children in index order, and
     * stops at the first match. It returns null when nothing matches.
     */
    private static View find(View root, String text) {
        View found = shown(root, text);
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    private static void click(Activity activity, String text) throws Exception {
        // The text may appear only after a load, so the search waits for it. It then climbs to the
        // nearest clickable view, because a label usually sits in a non-clickable TextView inside
        // a clickable row.
        AppScreens.await(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void type(Activity activity, int field, String text) {
        // The id may name the EditText itself or a layout around it; the first EditText at or
        // under that view gets the text.
        find(activity.findViewById(field), EditText.class).setText(text);
    }

    /**
     * A typed depth-first search that checks the root first and then its children in order. It
     * returns the first instance found, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Runs the screen the flow opened for a result, and hands its result back. */
    private static Activity answer(Activity from, Action onScreen) throws Exception {
        // Fails when the flow has not started a screen for a result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        Activity screen = AppScreens.open(started.intent);
        onScreen.run(screen);
        // The result code and intent are read only after the screen finishes, so they are final
        // when they are handed back through receiveResult under the starting intent.
        AppScreens.await(screen::isFinishing);
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    interface Action {
        void run(Activity activity) throws Exception;
    }

    private static Activity openFlow(String link) throws Exception {
        Activity flow = openLink(link);
        click(flow, "Book now");
        // The flow is ready once the details form's name field exists.
        AppScreens.await(() -> flow.findViewById(R.id.name_view) != null);
        return flow;
    }

    /** The user's details, a locality picked and the terms accepted, then Continue. */
    private static void fillDetails(Activity flow) throws Exception {
        type(flow, R.id.name_view, "Asha Rao");
        type(flow, R.id.mobile_view, MOBILE);
        type(flow, R.id.email_view, "asha@mail.example");
        // The locality tap starts a screen for a result. answer stands in for the user: it stores
        // a locality in MyData and returns RESULT_OK, which the flow handles when the result comes
        // back.
        flow.findViewById(R.id.locality_view).performClick();
        // The locality screen (search's SelectLocalityActivity) keeps the tapped locality in MyData.
        answer(flow, screen -> {
            MyData.getInstance(screen).setLocation("{\"location\":\"Indiranagar\",\"id\":2301}");
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        });
        CheckedTextView terms = flow.findViewById(R.id.terms_view);
        // A tap toggles the box, so it is tapped only when unchecked, which keeps an already
        // checked box from being cleared.
        if (!terms.isChecked()) {
            terms.performClick();
        }
        flow.findViewById(R.id.details_continue).performClick();
    }

    /** Home cleaning from the link, the user's details, two bathrooms: the checkout. */
    private static Activity toCheckout() throws Exception {
        Activity flow = openFlow(HOME_CLEANING);
        fillDetails(flow);
        // The task is picked, booked once, and "+" raises it to two units. Waiting for ₹ 998.00
        // confirms the second unit is counted before Continue, and the tests later expect two
        // units and a total of 998.
        click(flow, "Bathroom cleaning");
        click(flow, "Book");
        click(flow, "+");
        AppScreens.await(() -> shows(flow, "₹ 998.00"));
        flow.findViewById(R.id.continue_booking).performClick();
        // Checkout is ready only when both the proceed button and the "Type of home" question
        // show, since the questions load after the screen.
        AppScreens.await(() -> flow.findViewById(R.id.checkout_proceed) != null && shows(flow, "Type of home"));
        return flow;
    }

    private static void pickFirstSlot(Activity flow) {
        flow.findViewById(R.id.time_value).performClick();
        // The time field opens a popup, and the latest PopupWindow is that menu. The booking test
        // expects its first slot to be 09:00 AM.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView slots = find(menu.getContentView(), ListView.class);
        slots.performItemClick(slots.getChildAt(0), 0, 0);
    }

    /** Answers a question on the answers screen: taps the given answers, then Done if it shows. */
    private static void answerQuestion(Activity flow, String question, int... picks) throws Exception {
        click(flow, question);
        answer(flow, screen -> {
            ListView answers = screen.findViewById(R.id.answers_list);
            // The answer rows load after the screen opens. Each pick is a row index tapped in
            // order, and getChildAt only reaches rows that are on screen.
            AppScreens.await(() -> answers.getChildCount() > 0);
            for (int pick : picks) {
                answers.performItemClick(answers.getChildAt(pick), pick, 0);
            }
            // Done is tapped only when it shows. When it does not, the screen has to finish on the
            // tap itself, or answer's wait never ends.
            if (screen.findViewById(R.id.done).getVisibility() == View.VISIBLE) {
                screen.findViewById(R.id.done).performClick();
            }
        });
    }

    private static void fillCheckout(Activity flow) throws Exception {
        pickFirstSlot(flow);
        type(flow, R.id.address_view, "12 Park Road");
        answerQuestion(flow, "Type of home", 0);
        // Waiting for "Apartment" confirms the answer reached the checkout before the caller
        // proceeds.
        AppScreens.await(() -> shows(flow, "Apartment"));
    }

    private static void applyCoupon(Activity flow, String code) {
        // The coupon widget is a container, and the code goes into the first EditText inside it.
        type(flow, R.id.apply_coupon_widget, code);
        flow.findViewById(R.id.apply_btn).performClick();
    }

    /** Proceeds from a filled checkout and types the code the backend sent. */
    private void proceedAndVerify(Activity flow) throws Exception {
        flow.findViewById(R.id.checkout_proceed).performClick();
        VerificationEndpoints otp = backend.area(VerificationEndpoints.class);
        // Proceed starts the verification screen for a result, and that start may come after the
        // click is handled, so the test waits for it before answer takes it.
        AppScreens.await(() -> shadowOf(flow).peekNextStartedActivityForResult() != null);
        answer(flow, screen -> {
            // The code comes from what the backend sent to MOBILE. The test switches to manual
            // entry and types it, and answer then waits for the screen to finish.
            String code = AppScreens.sentCode(otp, MOBILE);
            screen.findViewById(R.id.otp_manual_entry).performClick();
            AppScreens.typeCode(screen, code);
        });
    }

    @Test
    public void bookingWithSlotAnswersAndOtpEndsWithItsNumber() throws Exception {
        Activity flow = toCheckout();
        fillCheckout(flow);
        proceedAndVerify(flow);
        AppScreens.await(() -> flow.findViewById(R.id.booking_number) != null);

        // The backend is fresh for each test, so its only booking is the one this flow made.
        BookNowEndpoints.Booking booking = server.bookings.values().iterator().next();
        assertEquals(booking.bookingNumber, ((TextView) flow.findViewById(R.id.booking_number)).getText().toString());
        assertTrue(booking.confirmed);
        assertEquals(998, booking.total());
        assertEquals(2, booking.tasks.get(0).units);
        assertEquals("09:00 AM", booking.slotStartTime);
        assertEquals("12 Park Road", booking.address);
        // The answers map is keyed by Long, so the lookup uses 1L; an int key would box to Integer
        // and find nothing.
        assertEquals("[Apartment]", String.valueOf(booking.answers.get(1L)));
    }

    @Test
    public void aBookingVerifiedWhileTheFlowIsStoppedShowsItsNumberOnReturn() throws Exception {
        Activity flow = toCheckout();
        fillCheckout(flow);
        proceedAndVerify(flow);
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pausing and stopping by hand models the user leaving the flow while verification
        // completes. The session has to reach FINISH_WITH_SUCCESS while stopped, and after
        // restart, start and resume the number still shows.
        instrumentation.callActivityOnPause(flow);
        instrumentation.callActivityOnStop(flow);
        AppScreens.await(() -> ((IBookNowSessionController) flow).getSession().flowState
                == BookNowSession.Session_Flow_State.FINISH_WITH_SUCCESS);
        instrumentation.callActivityOnRestart(flow);
        instrumentation.callActivityOnStart(flow);
        instrumentation.callActivityOnResume(flow);
        AppScreens.await(() -> flow.findViewById(R.id.booking_number) != null);
    }

    @Test
    public void unknownCouponIsRefusedAndAValidOneLowersWhatIsPaid() throws Exception {
        Activity flow = toCheckout();
        click(flow, "Have a coupon?");
        applyCoupon(flow, "NOPE");
        AppScreens.await(() -> shows(flow, "Invalid coupon code"));
        // A refused code leaves the total at ₹ 998.00.
        assertTrue(shows(flow, "₹ 998.00"));

        applyCoupon(flow, "FLAT100");
        // FLAT100 lowers 998 to 898, and the booking then records the code with a payable amount
        // of 898.
        AppScreens.await(() -> shows(flow, "₹ 898.00"));
        assertTrue(shows(flow, "Coupon applied (FLAT100)"));

        fillCheckout(flow);
        flow.findViewById(R.id.checkout_proceed).performClick();
        // The test proceeds only until the verification screen is started. The booking already
        // holds the coupon at that point, before any code is typed.
        AppScreens.await(() -> shadowOf(flow).peekNextStartedActivityForResult() != null);
        BookNowEndpoints.Booking booking = server.bookings.values().iterator().next();
        assertEquals("FLAT100", booking.couponCode);
        assertEquals(898, booking.payable());
    }

    @Test
    public void taskDetailsAndRateCardOpenFromTheListing() throws Exception {
        Activity flow = openFlow(HOME_CLEANING);
        fillDetails(flow);
        click(flow, "View details");
        // The fragment appears first and its dialog content loads later, so the test waits for
        // each in turn.
        AppScreens.await(() -> flow.getFragmentManager().findFragmentByTag(ServicesInfoDialogFragment.TAG) != null);
        DialogFragment details = (DialogFragment) flow.getFragmentManager().findFragmentByTag(ServicesInfoDialogFragment.TAG);
        AppScreens.await(() -> details.getDialog() != null && find(details.getDialog().getWindow().getDecorView(),
                "Degreasing of the hob, chimney, cabinets and walls.") != null);
        details.dismiss();

        click(flow, "Rate card");
        // Rate card is started with a plain startActivity, not for a result, so it is taken from
        // the started-activity queue.
        Activity rateCard = AppScreens.open(shadowOf(flow).getNextStartedActivity());
        assertTrue(shows(rateCard, "Kitchen cleaning"));
        click(rateCard, "Kitchen");
        AppScreens.await(() -> shows(rateCard, "Small kitchen") && shows(rateCard, "₹ 799"));
    }

    @Test
    public void singleAndMultipleAnswersShowOnTheCheckout() throws Exception {
        Activity flow = toCheckout();
        answerQuestion(flow, "Type of home", 1);
        answerQuestion(flow, "Rooms to focus on", 0, 2);
        // Multiple answers show joined with ", " in pick order: picks 0 and 2 read "Bedroom,
        // Balcony".
        AppScreens.await(() -> shows(flow, "Independent house") && shows(flow, "Bedroom, Balcony"));
    }

    @Test
    public void missingDetailsAreRefusedAndARefusedBookingEndsOnTheFailureScreen() throws Exception {
        Activity flow = openFlow(HOME_CLEANING);
        // Continue on an empty form shows the terms error and the name error, and no booking
        // reaches the server.
        flow.findViewById(R.id.details_continue).performClick();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.terms_error).getVisibility());
        assertTrue(shows(flow, "Please enter your name"));
        assertTrue(server.bookings.isEmpty());

        Activity checkout = toCheckout();
        checkout.findViewById(R.id.checkout_proceed).performClick();
        // Proceeding from an empty checkout reports all three missing parts at once.
        assertTrue(shows(checkout, "Please select a time slot"));
        assertTrue(shows(checkout, "Please enter your address"));
        assertTrue(shows(checkout, "Please answer this question"));

        fillCheckout(checkout);
        BookNowEndpoints.Booking mine = null;
        // The loop keeps the last record the server holds after the checkout is filled.
        for (BookNowEndpoints.Booking booking : server.bookings.values()) {
            mine = booking;
        }
        // A second booking for the same category, the first listed date and the 09:00 AM slot is
        // stored under key 99, so the slot this checkout picked is already taken.
        BookNowEndpoints.Booking other = new BookNowEndpoints.Booking();
        other.catId = 1005;
        other.serviceDate = ((DateModel) ((ListView) checkout.findViewById(R.id.date_list)).getItemAtPosition(0)).getDate();
        other.slotStartTime = "09:00 AM";
        server.bookings.put(99L, other);
        checkout.findViewById(R.id.checkout_proceed).performClick();
        // The first proceed ends with the please-try-again toast, and proceeding again ends on the
        // failure screen.
        AppScreens.await(() -> checkout.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        checkout.findViewById(R.id.checkout_proceed).performClick();
        AppScreens.await(() -> shows(checkout, "We could not make your booking"));
        // After the failure, this checkout's own record ends with no slot start time.
        assertEquals(null, mine.slotStartTime);
    }

    @Test
    public void linkOpensTheFlowForItsCategory() throws Exception {
        // Category 1009 named Pest control: the title comes from the link, and the provider and
        // its tasks load later, the tasks only after the details are filled.
        Activity flow = openFlow("selravo://booknow?catid=1009&catname=Pest%20control");
        assertTrue(shows(flow, "Pest control"));
        AppScreens.await(() -> shows(flow, "Bugfree Services"));
        fillDetails(flow);
        AppScreens.await(() -> shows(flow, "Cockroach control"));
    }
}
