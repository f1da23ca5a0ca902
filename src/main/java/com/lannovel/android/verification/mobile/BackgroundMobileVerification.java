/*
 * Runs mobile OTP verification through a bound VerificationService instead of listening for SMS
 * itself. start() starts and binds the service. Once it connects, this object becomes the binder's
 * callback, a progress dialog opens, and the generate request goes out while the view counts down.
 * The generated otpId is kept here and also stored in the service. After that, the ServiceCallback
 * methods onOtpReceived, onVerified and onError2 drive the dialog, the view and the
 * VerificationCallback. init must run before start, and release may be called twice because onHide
 * also calls it.
 */
package com.lannovel.android.verification.mobile;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.google.gson.Gson;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.verification.ApiManager;
import com.lannovel.android.verification.R;
import com.lannovel.android.verification.ServiceCallback;
import com.lannovel.android.verification.Verification;
import com.lannovel.android.verification.VerificationCallback;
import com.lannovel.android.verification.VerificationService;
import com.lannovel.android.verification.ViewCallback;
import com.lannovel.android.verification.ViewManager;
import com.lannovel.android.verification.generate.GenerateOtpResponse;
import com.lannovel.android.verification.resend.ResendOtpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundMobileVerification implements Verification, ServiceCallback, ViewCallback, Callback {

    private Context context;
    private VerificationCallback callback;
    /**
     * Null until a generate or resend response succeeds, so a resend before that sends a null
     * otpId.
     */
    private String otpId;
    private String mobile;
    private String email;
    /**
     * At most one dialog exists at a time because showProgress dismisses the old one first.
     */
    private ProgressDialog progressDialog;
    private ApiManager apiManager;
    private ViewManager viewManager;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; release uses it to detach
     * this object from the service.
     */
    private VerificationService.VerificationBinder binder;

    @Override
    public void init(Context context, Bundle args) {
        this.context = context;
        email = args.getString("email");
        mobile = args.getString("mobile");

        viewManager = new MobileViewManager();
        viewManager.init(context, args);
        viewManager.setCallback(this);
        // Null and empty email are both left out of the view extras, though the generate request
        // still sends the email key.
        if (email != null && !email.isEmpty()) {
            viewManager.putExtra("email", email);
        }

        // Must exist before start, because the connection callback sends its request through it.
        apiManager = new MobileApiManager();
    }

    @Override
    public View getView() {
        return viewManager.createView();
    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {
        // Both the start and the bind use the application context, and release unbinds through
        // that same context; nothing is requested until onServiceConnected fires.
        Intent intent = new Intent(context.getApplicationContext(), VerificationService.class);
        context.getApplicationContext().startService(intent);
        context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setCallback(VerificationCallback callback) {
        this.callback = callback;
    }


    @Override
    public void release() {
        // onHide releases before the screen's own release at destroy; the second finds it done.
        if (context == null) {
            return;
        }
        // Releasing the view and cancelling the pending request comes before clearing the
        // callback, so a late response cannot reach the caller.
        viewManager.release();

        apiManager.cancelRequests();
        callback = null;

        // The binder is null if the service never connected; otherwise detaching stops the service
        // from calling back into a released object.
        if (binder != null) {
            binder.setCallback(null);
        }
        // unbindService throws IllegalArgumentException when no binding is registered, for example
        // if the service never bound, so that case is ignored.
        try {
            context.getApplicationContext().unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            //ignore
        }
        // A null context marks this object as released, which the guard at the top of release
        // checks.
        context = null;
    }

    @Override
    public void onError(String otp) {
        //verifyOtp with service
        VerificationService.verifyOtp(binder.service, otp);
    }

    @Override
    public void onShow() {
        // The resend carries only the current otpId, with no client id.
        Map<String, Object> params = new HashMap<>();
        params.put("otpId", otpId);
        apiManager.resendOtp(params, this, ResendOtpResponse.class);
        viewManager.showRetry();
    }

    @Override
    public void onHide() {
        release();
    }

    @Override
    public void onSuccess(Response response) {
        dismissProgress();
        // Each response class is told apart by instanceof, which works because each request was
        // executed with that class's converter.
        if (response.body instanceof GenerateOtpResponse) {
            otpId = ((GenerateOtpResponse) response.body).applicationResponse.application.otpId;
            // Only a generate result is pushed to the service; a resend updates the local otpId
            // alone.
            VerificationService.storeOtpId(binder.service, otpId);
        } else if (response.body instanceof ResendOtpResponse) {
            otpId = ((ResendOtpResponse) response.body).response.application.otpId;
        }
    }

    @Override
    public void onFailure(NetworkException e) {
        dismissProgress();
        if (callback != null) {
            callback.onFailed(e.getMessage());
        }
    }

    @Override
    public void onOtpReceived(String code) {
        // The received code is shown in the view, and a verifying dialog stays up until onVerified
        // or onError2 dismisses it.
        viewManager.fillOtp(code);
        showProgress(context.getString(R.string.verifying));
    }

    @Override
    public void onVerified(String code) {
        dismissProgress();
        viewManager.showVerified();

        if (callback != null) {
            // The verified code itself is passed on, unlike MobileVerification, which passes an
            // empty string.
            callback.onCodeReceived(code);
        }
    }

    @Override
    public void onError2(String errorMessage) {
        dismissProgress();
        if (callback != null) {
            callback.onFailed(errorMessage);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because VerificationService returns a VerificationBinder from its
            // bind.
            binder = (VerificationService.VerificationBinder) service;

            binder.setCallback(BackgroundMobileVerification.this);
            showProgress(context.getString(R.string.requesting));
            // The mobile goes into a JSON object and is parsed back into a map of params' class
            // (HashMap), so attributes is a nested map; for example, mobile 9876543210 gives
            // attributes {mobile=9876543210}, while a null mobile removes the key and leaves it
            // empty.
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("mobile", mobile);
            params.put("attributes", new Gson().fromJson(json.toString(), params.getClass()));
            apiManager.requestOtp(params, BackgroundMobileVerification.this, GenerateOtpResponse.class);
            // The countdown starts when the request is sent, not when the response arrives.
            viewManager.startCountdown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private void showProgress(String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        // The reference is cleared only when the dialog was showing; a dialog that is not showing
        // stays referenced until showProgress replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
