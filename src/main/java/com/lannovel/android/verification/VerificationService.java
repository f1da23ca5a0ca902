/*
 * Bound service that listens for incoming SMS, pulls out a four-digit code and verifies it with
 * the server. onCreate registers the SMS receiver and schedules the service to stop itself after a
 * timeout. A client binds, sets a ServiceCallback through the binder and stores the otpId from the
 * generate reply; a code then arrives by SMS or by hand through verifyOtp. The network result goes
 * to the callback, and the service then stops.
 */
package com.lannovel.android.verification;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.verification.mobile.MobileApiManager;
import com.lannovel.android.verification.verify.VerifyAndDeleteOTPApplicationResponse;
import com.lannovel.android.verification.verify.VerifyOtpResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerificationService extends Service implements Callback {

    /**
     * Runs stopRunnable on the thread that created the service; the receiver cancels it once a
     * code arrives.
     */
    private Handler handler = new Handler();
    private IBinder binder = new VerificationBinder();
    private String otpId;
    private ServiceCallback callback;

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Only broadcasters holding BROADCAST_SMS can reach this receiver, which limits
        // SMS_RECEIVED delivery to senders with that permission.
        registerReceiver(smsReceiver, filter, android.Manifest.permission.BROADCAST_SMS, null);
        // Timeout of 5 minutes plus 30 seconds, which is 330,000 ms, after which the service stops
        // itself if no code has arrived.
        handler.postDelayed(stopRunnable, TimeUnit.MINUTES.toMillis(5) + TimeUnit.SECONDS.toMillis(30));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is no longer
        // registered.
        try{
            unregisterReceiver(smsReceiver);
        }catch (IllegalArgumentException e){
            //intentionally ignored
        }
        handler = null;
        super.onDestroy();
    }

    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                String otp = VerificationHelper.extractOtpFromSms(intent);
                // extractOtpFromSms returns null when there is no match from the expected sender,
                // so only a four-character code starts verification.
                if (otp != null && otp.length() == 4) {
                    // Cancelling the timeout keeps the service alive while verification is in
                    // flight. onSuccess or onFailure stops it instead.
                    handler.removeCallbacks(stopRunnable);
                    verifyOtp(otp);
                }
            }
        }
    };

    private void verifyOtp(final String otp) {
        if (callback != null) {
            callback.onOtpReceived(otp);
        }
        Map<String, Object> request = new HashMap<>();
        // otpId stays null until storeOtpId is called, so it must be stored before a code arrives
        // for the request to carry it.
        request.put("otpId", otpId);
        request.put("otp", otp);
        (new MobileApiManager()).verifyOtp(request, VerificationService.this, VerifyOtpResponse.class);
    }

    @Override
    public final void onSuccess(Response response) {
        // The body must be a VerifyOtpResponse, since verifyOtp asked for that response class.
        VerifyAndDeleteOTPApplicationResponse result = ((VerifyOtpResponse) response.body).response;
        if (callback != null && result.application.verified) {
            callback.onVerified(response.body.toString());
        } else if (callback != null) {
            // With an empty error list the callback gets an empty string; otherwise it gets only
            // the first error's message.
            callback.onError2(result.errors.isEmpty() ? "" : result.errors.get(0).message);
        }
        // The service stops after every reply, verified or not, so each instance handles a single
        // verification.
        stopSelf();
    }

    /**
     * A code typed by hand is verified by the same service.
     */
    public static void verifyOtp(VerificationService service, String otp) {
        service.verifyOtp(otp);
    }

    /**
     * The id from the generate reply, sent with the verify.
     */
    public static void storeOtpId(VerificationService service, String otpId) {
        service.otpId = otpId;
    }

    @Override
    public final void onFailure(NetworkException e) {
        if (callback != null) {
            callback.onError2(e.getMessage());
        }
        stopSelf();
    }

    /**
     * Returned from onBind; it gives clients the service instance and the only way to set its
     * callback.
     */
    public class VerificationBinder extends Binder {

        public final VerificationService service = VerificationService.this;

        public final void setCallback(ServiceCallback callback) {
            VerificationService.this.callback = callback;
        }
    }
}
