/*
 * Runs the OTP check for a booking confirmation on top of MobileVerification, from which the
 * number, context, view manager and listener are inherited. init reads the booking number and
 * builds a booking-type ServicesMobileOTPApiManager. start and resendOtp request an OTP for that
 * number and booking, and onSuccess keeps the referenceId from that reply. verifyOtp must come
 * after that reply, since it sends the referenceId with the entered code, and onSuccess then shows
 * success or failure from the verification reply.
 */
package com.lannovel.android.selravo.verification.manager;

import android.content.Context;
import android.os.Bundle;

import com.lannovel.android.network.Response;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.verification.model.GenerateOTPReqResponse;
import com.lannovel.android.selravo.verification.model.OTPVerificationResponse;
import com.lannovel.android.verification.mobile.MobileVerification;

import java.util.HashMap;
import java.util.Map;

// booknow number verification
public class BookNowMobileOTPVerification extends MobileVerification {

    private final String logTag = BookNowMobileOTPVerification.class.getSimpleName();

    /**
     * Sent as transactionId with every OTP request.
     */
    private String bookingNumber;

    /**
     * Filled from the OTP request reply and sent with verifyOtp; it is null until that reply has
     * arrived.
     */
    private String referenceId;

    /**
     * The same type goes into the request, resend and verify calls.
     */
    private final String otpType = "USER_VERIFICATION_BOOKING_CONFIRMATION";

    @Override
    public void init(Context applicationContext, Bundle bundle) {
        super.init(applicationContext, bundle);
        bookingNumber = bundle.getString("param_booking_num");
        apiManager = new ServicesMobileOTPApiManager(ServicesHelper.ServiceMetaType.BOOK_NOW);
    }


    @Override
    public void start() {
        showProgress(context.getString(R.string.requesting));
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", mobile);
        requestParams.put("transactionId", bookingNumber);
        requestParams.put("type", otpType);
        apiManager.requestOtp(requestParams, this, GenerateOTPReqResponse.class);
        viewManager.showOtpSent();
    }

    /**
     * Stops the SMS receiver, shows whether the code was read automatically or typed, then posts
     * referenceId, type and code.
     */
    @Override
    public void verifyOtp(String otp, boolean autoReadOtp) {

        try {
            context.getApplicationContext().unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            // the receiver was not registered
        }

        if(autoReadOtp) {
            viewManager.showAutoReadOtp(otp);
        } else {
            viewManager.showVerifying();
        }

        showProgress(context.getString(R.string.verifying));

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("referenceId", referenceId);
        requestParams.put("type", otpType);
        requestParams.put("otp", otp);

        apiManager.verifyOtp(requestParams, this, OTPVerificationResponse.class);

    }


    /**
     * Tells the two replies apart by class; a reply of any other type only dismisses the progress.
     */
    @Override
    public void onSuccess(Response response) {

        dismissProgress();

        Object responseObject = response.body;

        if (responseObject instanceof GenerateOTPReqResponse) {

            final GenerateOTPReqResponse reqOTPResponse = (GenerateOTPReqResponse) responseObject;

            // A failed OTP request with a listener is reported with the reply's string form and
            // keeps the old referenceId.
            if (reqOTPResponse == null || (!reqOTPResponse.isSuccess() && callback != null)) {
                callback.onVerificationFailure(reqOTPResponse.toString());
                return;
            }

            referenceId = reqOTPResponse.getData().getReferenceId();
            LogUtils.logDebug(logTag);
            return;

        }

        if (responseObject instanceof OTPVerificationResponse) {

            final OTPVerificationResponse otpVerifyResponse = (OTPVerificationResponse) responseObject;

            // Both the outer flag and the data's own flag must be true. On failure only the view
            // changes, and the listener is not told.
            if (otpVerifyResponse == null || !otpVerifyResponse.isSuccess() || otpVerifyResponse.getData() == null || !otpVerifyResponse.getData().isSuccess()) {
                viewManager.showVerificationFailure();
                return;
            }

            viewManager.showVerificationSuccess();

            if (callback != null) {
                // Passes a fixed word rather than the reply body.
                callback.onVerificationSuccess("verified");
            }
        }
    }


    /**
     * Same request as start but without a progress dialog. The new referenceId replaces the old
     * one when its reply arrives.
     */
    @Override
    public void resendOtp() {

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("phoneNumber", mobile);
        requestParams.put("transactionId", bookingNumber);
        requestParams.put("type", otpType);
        apiManager.requestOtp(requestParams, this, GenerateOTPReqResponse.class);
        viewManager.showOtpResent();
    }
}
