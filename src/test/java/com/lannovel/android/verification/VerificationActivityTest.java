/*
 * Tests the OTP screen, VerificationActivity, opened with extras that name the Verification class
 * to run, a client id and the mobile number. The backend's VerificationEndpoints area provides the
 * codes sent and the SMS texts. The tests cover a typed code after a wrong one and a resend, a
 * code arriving through an SmsRetriever broadcast, and background verification through a bound
 * VerificationService. In that last path the code comes as an SMS_RECEIVED broadcast carrying a
 * hand-built PDU, and a code that is not current is refused. Each test starts the backend and
 * launches the app with its terms accepted. result() then reads the extras of the screen's result
 * intent.
 */
package com.lannovel.android.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.android.internal.telephony.GsmAlphabet;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.VerificationEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.verification.mobile.BackgroundMobileVerification;
import com.lannovel.android.verification.mobile.MobileVerification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;

/**
 * The OTP screen as its callers open it, against the module's OTP server, in the app started as a
 * user starts it (its terms accepted, which hands the api module the app's context).
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private static final String MOBILE = "9876543210";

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

    private static VerificationActivity open(Class<? extends Verification> verification) throws Exception {
        // The className extra carries the fully qualified name of the Verification subclass to
        // run.
        return (VerificationActivity) AppScreens.open(new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("className", verification.getName())
                .putExtra("clientId", "3")
                .putExtra("mobile", MOBILE));
    }

    private static String result(Activity activity, String key) {
        // The result intent is null until the activity sets a result, so this is read only after
        // the screen finished.
        return shadowOf(activity).getResultIntent().getStringExtra(key);
    }

    @Test
    public void typedCodeVerifiesAfterAMismatchAndAResend() throws Exception {
        VerificationActivity activity = open(MobileVerification.class);
        String first = AppScreens.sentCode(server, MOBILE);

        activity.findViewById(R.id.otp_manual_entry).performClick();
        // Picks a code that differs from the one sent. If the first code is "0000", "1111" is
        // typed; any other code gets "0000".
        AppScreens.typeCode(activity, first.equals("0000") ? "1111" : "0000");
        View mismatch = activity.findViewById(R.id.otp_mismatch);
        AppScreens.await(() -> mismatch.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.otp_resend).performClick();
        // Resend completes asynchronously, so the test waits for its success toast before asking
        // the server for the new code.
        AppScreens.await(() -> activity.getString(R.string.resend_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(first, server.codeSentTo(MOBILE));
        activity.findViewById(R.id.otp_manual_entry).performClick();
        // Types the code the server now holds for MOBILE, which the assert above shows differs
        // from the first one.
        AppScreens.typeCode(activity, server.codeSentTo(MOBILE));
        AppScreens.await(activity::isFinishing);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp_verified).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", result(activity, "verification_result"));
        assertEquals(MOBILE, result(activity, "mobile"));
    }

    @Test
    public void codeFromTheSmsRetrieverFillsInAndVerifies() throws Exception {
        VerificationActivity activity = open(MobileVerification.class);
        String code = AppScreens.sentCode(server, MOBILE);

        Bundle extras = new Bundle();
        // These are the extras an SMS_RETRIEVED broadcast carries: a success Status and the full
        // message text, here the SMS the server sent.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, server.sms.get(MOBILE));
        // Robolectric delivers a broadcast to a receiver registered with a permission only if the
        // app holds that permission, hence this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        AppScreens.await(activity::isFinishing);

        // pin4 holds what follows the first three characters. For a four-digit code such as
        // "5821", that is "1", so this checks the code was filled in and not only verified.
        assertEquals(code.substring(3), ((EditText) activity.findViewById(R.id.pin4)).getText().toString());
        assertEquals("success", result(activity, "verification_result"));
    }

    /** An SMS-DELIVER PDU from an alphanumeric sender, as the radio hands it to SMS_RECEIVED. */
    private static byte[] deliverPdu(String sender, String text) throws Exception {
        // stringToGsm7BitPacked puts the septet count in its first byte. The address is written
        // without that byte, while the body keeps it, because in SMS-DELIVER that byte is the user
        // data length that comes before the packed text.
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // For an eight-character sender, the eight septets pack into 7 bytes plus the count byte,
        // so the array has 8 bytes and this writes (8 - 1) * 2 = 14.
        pdu.write((address.length - 1) * 2); // address length in semi-octets
        pdu.write(0xD0); // alphanumeric
        pdu.write(address, 1, address.length - 1);
        pdu.write(0x00); // protocol
        pdu.write(0x00); // 7-bit default alphabet
        pdu.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7); // time stamp
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Opens the screen on BackgroundMobileVerification, as Android runs the service it binds. */
    private VerificationActivity openBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<VerificationService> service = Robolectric.buildService(VerificationService.class).create();
        // When the app binds VerificationService, Robolectric hands it this binder from a created
        // service instance, obtained with a null intent, instead of running a real bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VerificationService.class), service.get().onBind(null));
        VerificationActivity activity = open(BackgroundMobileVerification.class);
        AppScreens.sentCode(server, MOBILE);
        return activity;
    }

    private static void smsReceived(String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric delivers SMS_RECEIVED to a receiver guarded by BROADCAST_SMS only after the
        // app holds that permission.
        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
        // "pdus" and "format" are the extras Telephony.Sms.Intents.getMessagesFromIntent reads to
        // rebuild the messages.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("Lannovel", text)}).putExtra("format", "3gpp"));
    }

    @Test
    public void backgroundVerificationVerifiesTheCodeFromSmsReceived() throws Exception {
        VerificationActivity activity = openBackground();
        String code = server.codeSentTo(MOBILE);
        smsReceived(server.sms.get(MOBILE));
        AppScreens.await(activity::isFinishing);

        // pin1 must hold the code's first character, which shows the code from the SMS was filled
        // into the fields.
        assertEquals(code.substring(0, 1), ((EditText) activity.findViewById(R.id.pin1)).getText().toString());
        assertEquals("success", result(activity, "verification_result"));
    }

    @Test
    public void backgroundVerificationRefusesAStaleCode() throws Exception {
        VerificationActivity activity = openBackground();
        String code = server.codeSentTo(MOBILE);
        // Sends a code other than the current one. If the server's code is "1234", the SMS says
        // "4321"; otherwise it says "1234".
        smsReceived("Your Lannovel verification code is " + (code.equals("1234") ? "4321" : "1234"));
        // The test waits for any toast and then checks its text, so a different toast fails the
        // assert instead of timing out.
        AppScreens.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The OTP does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
