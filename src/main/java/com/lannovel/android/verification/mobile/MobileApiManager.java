/*
 * Sends the three OTP calls (generate, verify and resend) as logged JSON POST requests with
 * context headers; they are built identically except for the endpoint path. Each call builds a new
 * request, keeps it in request and executes it with the caller's Callback and a Gson response
 * converter for the given class. Because of this, clazz decides the type of response.body that the
 * verification classes branch on. Only the latest request is held, so cancelRequests cancels only
 * the most recent one.
 */
package com.lannovel.android.verification.mobile;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.verification.ApiManager;

import java.util.Map;

public class MobileApiManager implements ApiManager {
    /**
     * Each call overwrites this, so it always refers to the last request built.
     */
    protected LannovelRequest request;

    @Override
    public void requestOtp(Map<String, Object> params, Callback callback, Class clazz) {
        // The params map is serialised as the JSON body by the Gson request converter; for
        // example, {otpId=abc, otp=1234} becomes a JSON object with those two keys.
        request = new LannovelRequest.Builder()
                .setUrl("https://api.marketplace.example/otp/generate")
                .logEnabled(true)
                .setContentType("application/json")
                .setMethod(Method.POST)
                .addContextHeaders(true)
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        // The response is parsed into clazz, so a caller passing GenerateOtpResponse.class gets a
        // body of that type in onSuccess.
        request.execute(callback, new GsonResponseBodyConverter(clazz));
    }

    @Override
    public void verifyOtp(Map<String, Object> params, Callback callback, Class clazz) {
        request = new LannovelRequest.Builder()
                .setUrl("https://api.marketplace.example/otp/verify")
                .logEnabled(true)
                .setContentType("application/json")
                .setMethod(Method.POST)
                .addContextHeaders(true)
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        // Verify responses are parsed into the caller's class, which MobileVerification sets to
        // VerifyOtpResponse.
        request.execute(callback, new GsonResponseBodyConverter(clazz));
    }

    @Override
    public void resendOtp(Map<String, Object> params, Callback callback, Class clazz) {
        request = new LannovelRequest.Builder()
                .setUrl("https://api.marketplace.example/otp/resend")
                .logEnabled(true)
                .setContentType("application/json")
                .setMethod(Method.POST)
                .addContextHeaders(true)
                .setBody(params, new GsonRequestBodyConverter())
                .build();
        // Resend responses are parsed into the caller's class, which both verification classes set
        // to ResendOtpResponse.
        request.execute(callback, new GsonResponseBodyConverter(clazz));
    }

    @Override
    public void cancelRequests() {
        // Before any request is made there is nothing to cancel, so the null check keeps release
        // from failing early.
        if (request != null) {
            request.cancel();
        }
    }

}
