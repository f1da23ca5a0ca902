/*
 * Tests sign-in through two routes. The first is the contact details screen, whose submit starts
 * OTP verification for a result. The second is the missed-call validation of the authentication
 * context. Before each test the backend starts and its VerificationEndpoints area is kept as
 * server, both to read what the app sent (sms, consumers) and to report a missed call, and then
 * the app is launched with its terms accepted. Robolectric does not pass results between
 * activities, so the OTP test hands the verification screen's result back to the contact screen by
 * hand.
 */
package com.lannovel.android.selravo.verification;

import static com.lannovel.android.selravo.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.persistence.ServicePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in through the app's authentication context (the factory's createAuthenticationContext):
 * the contact details screen with OTP verification, and the missed-call verification.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String MOBILE = "9876543210";
    /** The app keeps its session for the process, so the missed-call test signs in another number. */
    private static final String OTHER_MOBILE = "8765432109";

    private Backend backend;
    private VerificationEndpoints server;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        server = backend.area(VerificationEndpoints.class);
        AppScreens.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** One of the screen's CarsInputLayout fields. */
    private static TextInputLayout field(Activity activity, int id) {
        // Each id names a wrapper view whose first child is the TextInputLayout holding the
        // EditText and the error. Any change to that wrapper's layout breaks every lookup here.
        return (TextInputLayout) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private static Activity contactScreen(String name, String mobile, String email) throws Exception {
        // As HomeDashboardActivity opens it while no contact number is stored.
        Activity activity = AppScreens.open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.lannovel.android.selravo.ui.ContactInfoCollectionActivity"));
        field(activity, R.id.name).getEditText().setText(name);
        field(activity, R.id.number).getEditText().setText(mobile);
        field(activity, R.id.email).getEditText().setText(email);
        // Submit runs only after all three fields are filled, so validation sees the given values
        // together.
        activity.findViewById(R.id.submitCTA).performClick();
        return activity;
    }

    @Test
    public void contactDetailsRefuseEmptyAndMalformedFields() throws Exception {
        // There is one bad value per field: an empty name, a five-digit number and an e-mail with
        // nothing after the @. Each field must show its own error, no activity may start, and
        // server.sms must have no entry for MOBILE, which shows that nothing was sent.
        Activity activity = contactScreen("", "12345", "asha@");

        assertEquals(activity.getString(R.string.contact_name_error), field(activity, R.id.name).getError());
        assertEquals(activity.getString(R.string.contact_number_error), field(activity, R.id.number).getError());
        assertEquals(activity.getString(R.string.contact_email_error), field(activity, R.id.email).getError());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(server.sms.get(MOBILE));
    }

    @Test
    public void contactDetailsVerifiedByOtpStoreTheSessionAndReturnTheNumber() throws Exception {
        Activity activity = contactScreen("Asha", MOBILE, "asha@mail.example");
        // Takes the intent the contact screen started for a result, together with its request
        // code, which receiveResult needs below.
        ShadowActivity.IntentForResult otp = shadowOf(activity).getNextStartedActivityForResult();
        Activity verification = AppScreens.open(otp.intent);
        String code = AppScreens.sentCode(server, MOBILE);

        verification.findViewById(com.lannovel.android.verification.R.id.otp_manual_entry).performClick();
        AppScreens.typeCode(verification, code);
        await(verification::isFinishing);
        // Delivers the verification screen's result code and intent to the contact screen's
        // onActivityResult under the recorded request code. The contact screen's own result,
        // checked next, is set only from that call.
        shadowOf(activity).receiveResult(otp.intent, shadowOf(verification).getResultCode(), shadowOf(verification).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MOBILE, shadowOf(activity).getResultIntent().getStringExtra("param_phone_number"));
        // The session token stored on the device must be the one the backend issued for this
        // number, and the backend must have kept the submitted name.
        assertEquals(server.consumers.get(MOBILE).jwt, ServicePreference.getInstance(activity).getJwtToken());
        assertEquals(MOBILE, ServicePreference.getInstance(activity).getMissCallVerifiedMobile());
        assertEquals("Asha", server.consumers.get(MOBILE).name);
    }

    @Test
    public void missedCallVerifiesTheNumberOnceTheCallCame() throws Exception {
        // A thread-safe list, so states added by the callback on another thread are seen by the
        // awaits on the test thread.
        List<AuthenticationContext.AUTH_STATE> states = new CopyOnWriteArrayList<>();
        AuthenticationContext authentication = QsBaseModuleManager.getContext().createAuthenticationContext(states::add);
        ConsumerDetails consumer = new ConsumerDetails();
        consumer.setConsumerName("Asha");
        consumer.setMobileNumber(Long.parseLong(OTHER_MOBILE));

        authentication.validate(consumer, AuthenticationContext.VALIDATION_TYPE.VALIDATION_MISS_CALL);
        // addNumberToUser is called only after the user was created for a missed call, as the app
        // calls it.
        await(() -> states.contains(AuthenticationContext.AUTH_STATE.AUTH_CREATE_USER_BY_MISS_CALL));
        // The app checks before the call came, and keeps checking.
        authentication.addNumberToUser(consumer);
        // A task scheduled on the main looper shows that a later check is queued.
        // getNextScheduledTaskTime is zero while nothing is queued. Validation must not have
        // finished yet, because no call came.
        await(() -> shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertFalse(states.contains(AuthenticationContext.AUTH_STATE.AUTH_VALIDATION_FINISHED));

        // Only after the backend records the call can a queued check end in
        // AUTH_VALIDATION_FINISHED.
        server.missedCall(OTHER_MOBILE);
        await(() -> states.contains(AuthenticationContext.AUTH_STATE.AUTH_VALIDATION_FINISHED));
        assertEquals(server.consumers.get(OTHER_MOBILE).jwt, ServicePreference.getInstance(RuntimeEnvironment.getApplication()).getJwtToken());
    }
}
