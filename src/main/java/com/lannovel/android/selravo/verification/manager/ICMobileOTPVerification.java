/*
 * Runs OTP verification for the INSTACONNECT_NOW service on top of MobileVerification. init takes
 * the consumer name that AuthenticationManagerImpl.buildVerificationIntent places in the extras.
 * start and resendOtp post the number, name, the app user's email and createMode 1 to the
 * consumers endpoint, and verifyOtp posts the number with the code. onSuccess tells the two
 * replies apart by type and, for a verified consumer, hands the whole reply back to the listener
 * as JSON.
 */
package com.lannovel.android.selravo.verification.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.lannovel.android.network.Response;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.models.VerifyConsumerResponse;
import com.lannovel.android.selravo.verification.model.GenerateOTPReqResponse;
import com.lannovel.android.verification.mobile.MobileVerification;

import java.util.HashMap;
import java.util.Map;

public class ICMobileOTPVerification extends MobileVerification {

    /**
     * Read from the extras in init and sent as name with every OTP request.
     */
    private String consumerName;

    private final String logTag = ICMobileOTPVerification.class.getSimpleName();

    @Override
    public void init(Context applicationContext, Bundle bundle) {
        super.init(applicationContext, bundle);
        consumerName = bundle.getString("param_consumer_name");
        apiManager = new ServicesMobileOTPApiManager(ServicesHelper.ServiceMetaType.INSTACONNECT_NOW);
    }

    @Override
    public void start() {
        showProgress(context.getString(R.string.requesting));
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", mobile);
        requestParams.put("name", consumerName);
        // The email is read from the app's user info each time the request is built, and
        // createMode goes as the integer 1.
        requestParams.put("dEmailId", ServicesContext.INSTANCE.appInterface.getUserInfo().getEmail());
        requestParams.put("createMode", 1);
        apiManager.requestOtp(requestParams, this, GenerateOTPReqResponse.class);
        viewManager.showOtpSent();
    }

    /**
     * Stops the SMS receiver, shows how the code arrived, then posts only the number and the code,
     * without name or email.
     */
    @Override
    public void verifyOtp(String otp, boolean autoReadOtp) {

        try {
            context.getApplicationContext().unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver was not registered
        }

        if(autoReadOtp){
            viewManager.showAutoReadOtp(otp);
        } else {
            viewManager.showVerifying();
        }

        showProgress(context.getString(R.string.verifying));
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", mobile);
        requestParams.put("otp", otp);
        // Parsed as VerifyConsumerResponse so onSuccess can check the consumer fields.
        apiManager.verifyOtp(requestParams, this, VerifyConsumerResponse.class);
    }


    @Override
    public void onSuccess(Response response) {

        dismissProgress();

        Object responseObject = response.body;

        // A successful OTP request stores nothing, so verifyOtp depends only on the number.
        if (responseObject instanceof GenerateOTPReqResponse) {
            final GenerateOTPReqResponse reqOTPResponse = (GenerateOTPReqResponse) responseObject;

            // A failed request with a listener is reported with the reply's string form.
            if (reqOTPResponse == null || (!reqOTPResponse.isSuccess() && callback != null)) {
                callback.onVerificationFailure(reqOTPResponse.toString());
                return;
            }

            return;
        }

        if (responseObject instanceof VerifyConsumerResponse) {

            final VerifyConsumerResponse reqConsumerResponse = (VerifyConsumerResponse) responseObject;
            // The same success rule as AuthenticationManagerImpl.verifyPhoneNumber: flag, data and
            // consumerId.
            if (reqConsumerResponse != null && reqConsumerResponse.success &&
                    reqConsumerResponse.data != null && reqConsumerResponse.data.consumerId != null) {
                viewManager.showVerificationSuccess();
                if (callback != null) {
                    // The whole reply is turned back into JSON of the type that
                    // AuthenticationManagerImpl.startAuthenticationForResult parses to get the
                    // jwt.
                    final String response2 = GsonInstrumentation.toJson(new Gson(), responseObject);
                    callback.onVerificationSuccess(response2);
                }
            } else {
                viewManager.showVerificationFailure();
                if (callback != null) {
                    // Failure is reported with an empty message rather than server text.
                    callback.onVerificationFailure("");
                }
            }
        }
    }


    /**
     * Same body as start but without a progress dialog, and also sent through requestOtp.
     */
    @Override
    public void resendOtp() {

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", mobile);
        requestParams.put("name", consumerName);
        requestParams.put("dEmailId", ServicesContext.INSTANCE.appInterface.getUserInfo().getEmail());
        requestParams.put("createMode", 1);
        apiManager.requestOtp(requestParams, this, GenerateOTPReqResponse.class);
        viewManager.showOtpResent();
    }

}
