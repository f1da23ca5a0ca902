/*
 * Walks the landing page's quote paths end to end under Robolectric: the step-by-step quotes flow,
 * the service type picker that reloads those steps, and a top provider's lead form whose choice
 * answers come from a picker screen. After each click the test opens the screen that was started
 * with next(), and it delivers child results back by hand through receiveResult, as the system
 * would for startActivityForResult. Every submission that needs a verified mobile goes through
 * verify(), which reads the code the backend recorded as sent and types it into the OTP screen.
 * The assertions then read what the backend recorded (leads, needs, consumers) and what the app
 * kept in its preferences.
 */
package com.lannovel.android.selravo.ul;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovel.android.backend.QuotesEndpoints;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.base.widgets.CustomTextInputLayout;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.lannovel.android.selravo.persistence.ServicePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Get quotes from the landing page: the step flow with its review, selection edit and OTP check,
 * the service type picker, and a top provider's lead form with its answer picker.
 */
@RunWith(RobolectricTestRunner.class)
public class GetQuotesTest extends UlScreens {

    /**
     * Typed as the contact in every form; it is also the key under which the backend's
     * verification area records the sent code and the consumer.
     */
    private static final String MOBILE = "9876543210";

    /**
     * The contact and question fields are CustomTextInputLayouts; the cast exposes their text and
     * error accessors.
     */
    private static CustomTextInputLayout field(View field) {
        return (CustomTextInputLayout) field;
    }

    /** A finger's tap on the middle of a view, scrolled into sight, as the screen hands it to the window. */
    private static void tap(View view) {
        // With immediate set to true, any scrolling parent scrolls at once, so the window location
        // read next is current.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch lands on the centre of the view. For example, a view at window x 40 that is
        // 200 wide gives x = 40 + 100 = 140.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events are dispatched from the root view, so they go through normal touch routing,
        // unlike performClick. The up event comes 50 ms after the down, which makes it a short
        // press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the touch posted, such as starting a picker, before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The flow from the landing page's button, answered up to its review step. */
    private static Activity answerSteps(Activity landing) throws Exception {
        // The flow is started from the landing page's button, and next(landing) opens it.
        click(landing, "Get Free Quotes");
        Activity flow = next(landing);
        // The service type is answered on the landing page: the flow opens on the next step.
        click(flow, "Residential");
        click(flow, "Next");
        // Residential's own question is the next step.
        assertTrue(shows(flow, "Area to be Designed"));
        click(flow, "Living Room");
        click(flow, "Bedroom");
        click(flow, "Next");
        click(flow, "In the next 3 days");
        click(flow, "Next");
        click(flow, "Koramangala");
        click(flow, "Next");
        // Submit appears only on the review step, after the four answered steps.
        assertTrue(shows(flow, "Submit"));
        return flow;
    }

    /** The OTP screen the activity opened, answered with the code the backend sent, its result handed back. */
    private void verify(Activity from) throws Exception {
        // Takes the request the activity made for a result, so the result can later be delivered
        // against that same intent.
        ShadowActivity.IntentForResult otp = shadowOf(from).getNextStartedActivityForResult();
        Activity verification = AppScreens.open(otp.intent);
        VerificationEndpoints server = backend.area(VerificationEndpoints.class);
        // The code is read from what the backend recorded as sent to MOBILE, so no real SMS is
        // involved.
        String code = AppScreens.sentCode(server, MOBILE);
        // Switching to manual entry exposes the field that the code is typed into.
        verification.findViewById(com.lannovel.android.verification.R.id.otp_manual_entry).performClick();
        AppScreens.typeCode(verification, code);
        AppScreens.await(verification::isFinishing);
        // Hands the OTP screen's result code and data back to the caller, as onActivityResult
        // would receive them; idling the main looper then runs the caller's continuation.
        shadowOf(from).receiveResult(otp.intent, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quotesAnsweredReviewedAndVerifiedGoToTheSearch() throws Exception {
        Activity flow = answerSteps(LandingPageTest.openLanding());

        // The review lists the answers; a tap edits one.
        click(flow, "Your Selections");
        // The assertion message is the whole screen text, so it shows what was there when the
        // expected block is missing.
        assertTrue(AppScreens.text(flow), AppScreens.text(flow).contains(
                "Premise Type\nResidential\nArea to be Designed\nLiving Room, Bedroom\nTime of Services\nIn the next 3 days\nLocality\nKoramangala\n"));
        click(flow, "Time of Services");
        // peek leaves the intent recorded for next(flow) to open, and keeps it for delivering the
        // edit's result.
        Intent editRequest = shadowOf(flow).peekNextStartedActivityForResult().intent;
        Activity edit = next(flow);
        click(edit, "Within a month");
        click(edit, "Next");
        // On the edit step, Next ends that screen with the new answer instead of moving on to
        // another step.
        assertTrue(edit.isFinishing());
        shadowOf(flow).receiveResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The review now shows the edited answer in place of the earlier one.
        assertTrue(shows(flow, "Time of Services\nWithin a month\n"));

        field(flow.findViewById(R.id.name)).setText("Asha Rao");
        field(flow.findViewById(R.id.number)).setText(MOBILE);
        field(flow.findViewById(R.id.email)).setText("asha@mail.example");
        // With all three fields valid, Submit leads to an OTP request, which verify() completes.
        click(flow, "Submit");
        verify(flow);

        // Verified, the request goes to the connect search with its answers and contact.
        Intent search = shadowOf(flow).getNextStartedActivity();
        assertEquals("com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing", search.getComponent().getClassName());
        assertEquals(10013, search.getLongExtra("serviceId", 0));
        assertEquals(2, search.getLongExtra("cityId", 0));
        assertEquals(501, search.getLongExtra("localityId", 0));
        // The edited answer, "Within a month", travels as the string "30", not as its label.
        assertEquals("30", search.getStringExtra("serviceNeedTimeDays"));
        assertEquals(MOBILE, search.getStringExtra("phoneNumber"));
        // attributes is compared through toString, so both the key format and the order of the
        // values count.
        assertEquals("{101-1002-102=[1021, 1022]}", search.getSerializableExtra("attributes").toString());
        // selectedValues keeps the labels in answer order, with the premise type first.
        assertEquals(Arrays.asList("Residential", "Living Room", "Bedroom"), search.getStringArrayListExtra("selectedValues"));
        assertTrue(flow.isFinishing());
        // The contact is kept for the next form, and the backend knows the consumer by name.
        assertEquals(JsonParser.parseString("{\"mobileNumber\":9876543210,\"consumerName\":\"Asha Rao\",\"consumerEmail\":\"asha@mail.example\",\"mAddress\":\"\"}"),
                JsonParser.parseString(ServicePreference.getInstance(flow).getValue()));
        assertEquals("Asha Rao", backend.area(VerificationEndpoints.class).consumers.get(MOBILE).name);

        // The search ends on the listing of the providers in Koramangala who design the rooms picked.
        Activity waiting = AppScreens.open(search);
        Intent[] listing = new Intent[1];
        // Past the verification screen the flow started.
        AppScreens.await(() -> (listing[0] = shadowOf(waiting).getNextStartedActivity()) != null
                && listing[0].getComponent().getClassName().endsWith(".ResultsListingActivity"));
        String found = AppScreens.text(AppScreens.open(listing[0]));
        assertTrue(found, found.contains("Interior Designers\nIn Bangalore\n") && found.contains("Blueprint Homes") && found.contains("Hearth Studio"));
        // These two provider names, shown in the landing page's results elsewhere, must not appear
        // in this listing.
        assertFalse(found, found.contains("Urban Nest Interiors") || found.contains("Studio Maple"));
    }

    @Test
    public void emptyOrMalformedContactFieldsAreRefused() throws Exception {
        Activity landing = LandingPageTest.openLanding();
        Activity flow = answerSteps(landing);
        // The name is left empty, the mobile has only five digits and the email has no domain, so
        // each one fails its own check.
        field(flow.findViewById(R.id.number)).setText("12345");
        field(flow.findViewById(R.id.email)).setText("asha@");
        click(flow, "Submit");
        // Each field shows its message.
        assertEquals(flow.getString(R.string.contact_name_error), field(flow.findViewById(R.id.name)).getError());
        assertEquals(flow.getString(R.string.services_booknow_mobile_error), field(flow.findViewById(R.id.number)).getError());
        assertEquals(flow.getString(R.string.services_booknow_email_error), field(flow.findViewById(R.id.email)).getError());
        // While any field is in error, no activity starts, so no OTP is requested.
        assertNull(shadowOf(flow).getNextStartedActivity());

        // A provider's form: the mobile gets its message; the mandatory name and property type are flagged.
        click(landing, "DesignCafe");
        Activity form = next(landing);
        ViewGroup questions = (ViewGroup) form.findViewById(R.id.container);
        // The questions arrive from the backend. Six children means all are laid out: child 0 is
        // the name, 1 the mobile, 2 the email and 3 the property type.
        AppScreens.await(() -> questions.getChildCount() == 6);
        field(questions.getChildAt(1)).setText("12345");
        click(form, "Submit");
        assertTrue(field(questions.getChildAt(0)).getErrorEnabled());
        assertEquals(form.getString(R.string.services_booknow_mobile_error), field(questions.getChildAt(1)).getError());
        assertTrue(field(questions.getChildAt(3)).getErrorEnabled());
        // The optional email is not checked.
        assertFalse(field(questions.getChildAt(2)).getErrorEnabled());
        assertNull(shadowOf(form).getNextStartedActivity());
        // Nothing was recorded as sent, because the checks failed before any OTP request.
        assertTrue(backend.area(VerificationEndpoints.class).sms.isEmpty());
    }

    @Test
    public void anotherServiceTypeReloadsTheSteps() throws Exception {
        // The city the user chose on the home screen.
        QSSharedPref.getInstance(RuntimeEnvironment.getApplication()).setCityIdNonBabel(2);
        Activity landing = LandingPageTest.openLanding();
        // The title row opens the service type picker for a result.
        landing.findViewById(R.id.titles_layout).performClick();
        Intent request = shadowOf(landing).peekNextStartedActivityForResult().intent;
        Activity picker = next(landing);
        AppScreens.await(() -> shows(picker, "Home Interiors\nInterior Designers\nModular Kitchen\nPainters\n"));
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandable_category_list);
        View row = AppScreens.withText(list, "Modular Kitchen");
        // The found view is text inside a row; climbing to the list's direct child gives the row
        // that the list can position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // performItemClick with the row's flat position and id selects it as a tap on that row
        // would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        click(picker, "Done");
        // Once the result arrives, the landing page reloads for the picked service; the wait is on
        // its new title.
        shadowOf(landing).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppScreens.await(() -> shows(landing, "Best Modular Kitchen in Bangalore"));

        click(landing, "Get Free Quotes");
        Activity flow = next(landing);
        // The flow opens on the new service's first step, with its options listed.
        assertTrue(AppScreens.text(flow), shows(flow, "Kitchen Shape *\nL-shaped\nU-shaped\nParallel\n"));
        // Within the flow too: back on the service type, another one brings its own steps.
        click(flow, "Back");
        click(flow, "Painters");
        // The page is fetched again for it, behind the loading dialog.
        AppScreens.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(flow, "Next");
        // The new service's next step is the time question; the asterisk marks it as mandatory.
        assertTrue(AppScreens.text(flow), shows(flow, "Time of Services *\n"));
    }

    /** DesignCafe's lead form, opened from the landing page, once its six questions show. */
    private static Activity providerForm(Activity landing) throws Exception {
        click(landing, "DesignCafe");
        Activity form = next(landing);
        // Waiting for all six children makes the callers' index-based field access valid.
        AppScreens.await(() -> ((ViewGroup) form.findViewById(R.id.container)).getChildCount() == 6);
        return form;
    }

    @Test
    public void providerFormAnsweredVerifiedSavedThenItsPageOpens() throws Exception {
        Activity landing = LandingPageTest.openLanding();
        Activity form = providerForm(landing);
        ViewGroup questions = (ViewGroup) form.findViewById(R.id.container);
        field(questions.getChildAt(0)).setText("Asha Rao");
        field(questions.getChildAt(1)).setText(MOBILE);
        field(questions.getChildAt(2)).setText("asha@mail.example");
        // One row for each picker question: the property type takes a single answer and the rooms
        // take two.
        String[][] picks = {{"2 BHK"}, {"Living Room", "Kitchen"}};
        for (int i = 0; i < picks.length; i++) {
            // The picker is opened by a touch dispatched on the field's inner EditText.
            tap(field(questions.getChildAt(3 + i)).contentEditText);
            Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
            Activity picker = next(form);
            for (String answer : picks[i]) {
                click(picker, answer);
            }
            click(picker, "Done");
            // Each result is delivered before the next picker opens, so each answer lands on its
            // own field.
            shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // Multiple answers are shown joined by a comma and a space, in the order they were picked.
        assertEquals("Living Room, Kitchen", field(questions.getChildAt(4)).getText().toString());
        click(form, "Submit");
        verify(form);

        QuotesEndpoints server = backend.area(QuotesEndpoints.class);
        // The lead is posted after verification without any UI step to wait on, so the test polls
        // the backend's record.
        AppScreens.await(() -> server.leads.size() == 1);
        JsonObject lead = server.leads.get(0);
        assertEquals(7001, lead.getAsJsonObject("userDetails").get("formId").getAsLong());
        assertEquals("asha@mail.example", lead.getAsJsonObject("userDetails").get("email").getAsString());
        // Each answer is one entry. A single choice gives one entry, and a multiple choice gives
        // one entry per value, so the two rooms give two entries for question 5.
        assertEquals(JsonParser.parseString("[{\"parentId\":0,\"quesId\":4,\"ansValue\":\"402\",\"type\":\"SINGLE\"},"
                        + "{\"parentId\":0,\"quesId\":5,\"ansValue\":\"501\",\"type\":\"MULTIPLE\"},{\"parentId\":0,\"quesId\":5,\"ansValue\":\"503\",\"type\":\"MULTIPLE\"}]"),
                lead.get("userQuesAnsDetails"));
        // Waiting for an AlertDialog passes over any other kind of dialog shown while the lead is
        // posted.
        AppScreens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(form.getString(R.string.tsp_success_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A moment later the form's own page opens and the form closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time covers the delayed open; the form finishes as its page
        // starts.
        assertTrue(form.isFinishing());
        Intent page = shadowOf(form).getNextStartedActivity();
        // The page's address travels in the URL extra.
        assertEquals("https://partners.example/designcafe/next-steps", page.getStringExtra("URL"));

        // A provider whose form is its own page opens it straight away.
        click(landing, "HomeLane");
        Activity redirecting = next(landing);
        // This provider's form screen finishes by itself and leaves its page as the next started
        // activity.
        AppScreens.await(redirecting::isFinishing);
        assertEquals("https://partners.example/homelane/consultation", shadowOf(redirecting).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void providerFormSubmittedWithAnEmptyNameShowsItsMessage() throws Exception {
        Activity form = providerForm(LandingPageTest.openLanding());
        ViewGroup questions = (ViewGroup) form.findViewById(R.id.container);
        // The form is submitted untouched, so every mandatory question is empty.
        click(form, "Submit");
        // String.valueOf turns the CharSequence error, or null, into text that can be compared.
        assertEquals(form.getString(R.string.booknow_question_error), String.valueOf(field(questions.getChildAt(0)).getError()));
        assertEquals(form.getString(R.string.select_values), String.valueOf(field(questions.getChildAt(3)).getError()));
    }

    @Test
    public void callMeVerifiesTheNumberAndKeepsANeed() throws Exception {
        Activity landing = LandingPageTest.openLanding();
        // This is the landing page's own number field, not the quotes flow's.
        field(landing.findViewById(R.id.phoneNumerEditText)).setText(MOBILE);
        click(landing, "Call Me");
        // Call Me also asks for an OTP before the need is sent.
        verify(landing);

        QuotesEndpoints server = backend.area(QuotesEndpoints.class);
        AppScreens.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(landing.getString(R.string.qe_need_help_success_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The needs are kept in a map; with one need recorded, its single value is taken.
        JsonObject need = server.needs.values().iterator().next();
        assertEquals(MOBILE, need.get("userMobile").getAsString());
        // The need carries the landing page's service, the same id that the quotes flow sends to
        // the search.
        assertEquals(10013, need.get("serviceCatId").getAsLong());
    }
}
