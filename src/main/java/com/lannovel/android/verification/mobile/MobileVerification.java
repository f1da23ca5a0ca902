/*
 * Runs mobile OTP verification in the foreground using the SMS Retriever API. init checks the
 * client id and a ten-digit mobile, sets up the view and API managers, and registers an SMS
 * receiver. start sends the generate request and stop starts the retriever. A code arrives either
 * through the receiver, which verifies it automatically when it has four characters, or typed by
 * the user via onError, and both paths go through verifyOtp. All three API calls report to one
 * onSuccess, which branches on the body class to store the otpId, show a resend toast, or report
 * the verification result to the VerificationCallback.
 */
package com.lannovel.android.verification.mobile;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.verification.ApiManager;
import com.lannovel.android.verification.R;
import com.lannovel.android.verification.Verification;
import com.lannovel.android.verification.VerificationCallback;
import com.lannovel.android.verification.VerificationHelper;
import com.lannovel.android.verification.VerificationManager;
import com.lannovel.android.verification.ViewCallback;
import com.lannovel.android.verification.ViewManager;
import com.lannovel.android.verification.generate.GenerateOtpResponse;
import com.lannovel.android.verification.generate.OtpError;
import com.lannovel.android.verification.resend.ResendOtpResponse;
import com.lannovel.android.verification.verify.VerifyOtpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerification implements Verification, ViewCallback, Callback {

    protected Context context;
    /**
     * Holds the otpId from the latest generate or resend response; verify and resend send it back.
     */
    protected String otpId;
    protected String clientId;
    protected VerificationCallback callback;
    protected ApiManager apiManager;
    protected ViewManager viewManager;
    protected ProgressDialog progressDialog;
    protected String mobile;
    protected String email;
    protected String from;
    /**
     * Records whether the latest verifyOtp call came from the SMS receiver (true) or from the user
     * (false).
     */
    protected boolean autoVerify;

    @Override
    public void init(Context context, Bundle args) {
        this.context = context;
        email = args.getString("email");
        mobile = args.getString("mobile");
        clientId = args.getString("clientId");

        // TextUtils.isEmpty treats null and "" alike, so both fail here before anything is set up.
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException("Please provide a valid OTP Client Id");
        }

        // The emptiness check runs first so the matcher never gets null; only exactly ten ASCII
        // digits pass, so 9876543210 is accepted while +919876543210 or 98765 43210 throw.
        if (TextUtils.isEmpty(mobile) || !Pattern.compile("^\\d{10}$").matcher(mobile).matches()) {
            throw new IllegalArgumentException("Please provide a valid mobile number");
        }

        viewManager = new MobileViewManager();
        viewManager.init(context, args);
        viewManager.setCallback(this);
        // The message is the otp_sent text, a space and the number, for example "<otp_sent>
        // 9876543210".
        viewManager.setCustomMessage(this.context.getString(R.string.otp_sent) + " " + mobile);

        apiManager = new MobileApiManager();

        // Listen for SMS Retriever broadcasts
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registering with SmsRetriever.SEND_PERMISSION means broadcasts are delivered only from
        // senders that hold that permission; the application context is used so release can
        // unregister through the same context.
        this.context.getApplicationContext().registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);

        from = args.getString("from");
    }

    @Override
    public View getView() {
        return viewManager.createView();
    }

    @Override
    public void stop() {
        // The success and failure listeners do nothing; the retrieved SMS is handled only by
        // smsReceiver.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever
            }
        });
    }

    @Override
    public void start() {
        // The dialog opens before the request and is closed in onSuccess or onFailure.
        showProgress(context.getString(R.string.requesting));
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>();
        // Unlike the background variant, generate, verify and resend all carry otpClientId.
        params.put("otpClientId", clientId);
        params.put("email", email);
        params.put("mobile", mobile);
        // The mobile is parsed back into a HashMap so attributes is nested, for example
        // {mobile=9876543210}.
        params.put("attributes", new Gson().fromJson(json.toString(), params.getClass()));
        apiManager.requestOtp(params, this, GenerateOtpResponse.class);
        viewManager.startCountdown();
    }

    @Override
    public void setCallback(VerificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        // The receiver may already have been unregistered by verifyOtp, and in that case the
        // IllegalArgumentException is ignored.
        try {
            context.getApplicationContext().unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            //ignore
        }
        viewManager.release();

        apiManager.cancelRequests();
        callback = null;
        // A released instance has no context, so it must not be started again.
        context = null;
    }

    @Override
    public void onError(String otp) {
        verifyOtp(otp, false);
    }

    protected void verifyOtp(String otp, boolean autoVerify) {
        try {
            // Unregistering first means no further SMS can start a second verification while this
            // one is in flight.
            context.getApplicationContext().unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            //ignore
        }

        // An automatic code is written into the view for the user to see, while a typed code hides
        // the countdown because the user has already acted.
        if (autoVerify) {
            viewManager.fillOtp(otp);
        } else {
            viewManager.hideCountdownViews();
        }
        showProgress(context.getString(R.string.verifying));
        Map<String, Object> params = new HashMap<>();
        params.put("otpId", otpId);
        params.put("otp", otp);
        params.put("otpClientId", clientId);
        apiManager.verifyOtp(params, this, VerifyOtpResponse.class);
        VerificationManager.INSTANCE.getAnalyticsHelper();
        // The flag is set only after the request has been sent.
        this.autoVerify = autoVerify;
    }

    @Override
    public void onShow() {
        resendOtp();
    }

    /**
     * Resend was tapped: asks for a new code under the same client id as generate and verify.
     */
    public void resendOtp() {
        Map<String, Object> params = new HashMap<>();
        params.put("otpId", otpId);
        params.put("otpClientId", clientId);
        apiManager.resendOtp(params, this, ResendOtpResponse.class);
        viewManager.showRetry();
    }

    @Override
    public void onHide() {
        // Unlike the background variant, hiding only closes the dialog and leaves the receiver and
        // requests running.
        dismissProgress();
    }

    @Override
    public void onSuccess(Response response) {
        dismissProgress();
        // Each request was executed with its own response class, so instanceof picks the branch;
        // an unmatched body class is ignored after the dialog closes.
        if (response.body instanceof GenerateOtpResponse) {
            otpId = ((GenerateOtpResponse) response.body).applicationResponse.application.otpId;
        } else if (response.body instanceof ResendOtpResponse) {
            ResendOtpResponse resendOtpResponse = (ResendOtpResponse) response.body;
            otpId = resendOtpResponse.response.application.otpId;
            // Only the exact string "false" shows the failure toast; any other status, including
            // "true", shows success, and the otpId is updated either way.
            if (resendOtpResponse.response.application.status.equals("false")) {
                Toast.makeText(context, context.getString(R.string.resend_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.resend_success), Toast.LENGTH_SHORT).show();
            }

        } else if (response.body instanceof VerifyOtpResponse) {
            VerifyOtpResponse verifyOtpResponse = (VerifyOtpResponse) response.body;
            if (verifyOtpResponse.response.application.verified) {

                VerificationManager.INSTANCE.getAnalyticsHelper();

                viewManager.showVerified();
                if (callback != null) {
                    // On success the caller receives an empty string rather than the code.
                    callback.onCodeReceived("");
                }
            } else {
                viewManager.showMismatch();
                // With no errors the caller gets an empty message; with several, only the first is
                // reported.
                String errorMessage = "";
                List<OtpError> errors = verifyOtpResponse.response.errors;
                if (errors.size() > 0) {
                    errorMessage = errors.get(0).message;
                }

                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }
        }
    }

    @Override
    public void onFailure(NetworkException e) {
        // Transport failures go to the same onFailed as a mismatch, carrying the exception
        // message.
        dismissProgress();
        if (callback != null) {
            callback.onFailed(e.getMessage());
        }
    }

    /**
     * Dismissing first keeps at most one dialog on screen; making it non-cancelable stops the user
     * from closing it while a request runs.
     */
    protected final void showProgress(String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached; the method then returns and keeps the reference.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
            progressDialog = null;
        }
    }

    protected BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions only close the dialog.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // The status extra decides the outcome: SUCCESS carries the SMS text, and other
                // codes such as a timeout only close the dialog.
                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                switch (smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Successfully received an SMS
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // Only a four-character result proceeds, so 1234 is verified while 12345
                        // or a null result is ignored and the receiver stays registered.
                        String otp = VerificationHelper.extractOtp(message);
                        if (otp != null && otp.length() == 4) {
                            dismissProgress();
                            // verifyOtp unregisters this receiver, so one SMS triggers at most one
                            // verification.
                            verifyOtp(otp, true);
                        }
                        break;
                    default:
                        dismissProgress();
                        break;
                }
            } else {
                dismissProgress();
            }
        }
    };
}
