/*
 * Handles the reply to OTP verification at checkout. A successful body marks the session as
 * finished with success and asks the controller to advance. Failures are told apart by type. No
 * connection gives a network toast, and an error body with code 175 or 176 restarts OTP
 * verification for the consumer. Other parsed errors ask the user to try again.
 */
package com.lannovel.android.selravo.booknow.ui;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.NoConnectionException;
import com.lannovel.android.network.Response;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.model.ErrorResponse;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.verification.model.OTPVerificationResponse;

final class CheckoutOtpCallback implements Callback<OTPVerificationResponse> {

    final BookNowCheckoutFragment fragment;

    CheckoutOtpCallback(BookNowCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Response<OTPVerificationResponse> response) {
        if (fragment.sessionController != null) {
            fragment.sessionController.clearSession();
        }
        // A null response or body, or a false success flag, falls through to the retry toast and
        // leaves the flow state unchanged.
        if ((response != null) && (response.body != null) && (response.body.isSuccess())) {
            fragment.sessionController.getSession().flowState = BookNowSession.Session_Flow_State.FINISH_WITH_SUCCESS;
            // The checkout tag is passed here, but with the finish state set, initSession ignores
            // the next tag and shows the success screen.
            fragment.sessionController.initSession(BookNowCheckoutFragment.TAG);
            LogUtils.logDebug(BookNowCheckoutFragment.TAG);
            return;
        }
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
    }

    @Override
    public final void onFailure(NetworkException networkException) {
        if (fragment.sessionController != null) {
            fragment.sessionController.clearSession();
        }
        if (networkException != null) {
            if ((networkException instanceof NoConnectionException)) {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.network_error);
            } else if ((networkException.response != null) && (networkException.response.body != null)) {
                // A body that fails to parse is only printed. No toast is shown then, nor when the
                // exception or its response body is null.
                try {
                    ErrorResponse errorResponse = (ErrorResponse) GsonHelper.fromJson(
                            networkException.response.body.toString(), ErrorResponse.class);
                    if ((errorResponse.error != null) && ((errorResponse.error.code == 175L) ||
                            (errorResponse.error.code == 176L))) {
                        fragment.otpVerifier.startVerification(fragment.sessionController.getSession().consumerDetails);
                    } else {
                        ToastSingleton.getInstance();
                        ToastSingleton.showToastResource(R.string.please_try_again);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
    }
}
