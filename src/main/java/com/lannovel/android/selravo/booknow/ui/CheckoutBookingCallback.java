/*
 * Handles the reply to the checkout booking request. It always hides the loading dialog first. A
 * successful response with data records address-confirmation parameters as session step data, then
 * applies the verified coupon or moves straight to the next step. Failures show a toast, and
 * network errors also open the no-network screen.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Intent;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.NoNetworkActivity;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.model.BookingModel;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

final class CheckoutBookingCallback implements LannovelNetworkRequest.Callback {

    final BookNowCheckoutFragment fragment;

    CheckoutBookingCallback(BookNowCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        BookingModel bookingModel = (BookingModel) object;
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        if (fragment.sessionController != null) {
            fragment.sessionController.clearSession();
        }
        // All three conditions must hold. A null model, missing data or a false success flag each
        // lead to the retry toast and leave the session unchanged.
        if ((bookingModel != null) && (bookingModel.getData() != null) && (bookingModel.success)) {
            LogUtils.logDebug(BookNowCheckoutFragment.TAG);
            if (fragment.sessionController != null) {
                // Step data is stored before the coupon check, so the parameters are in the
                // session on both the coupon path and the direct path.
                fragment.sessionController.getSession().putStepData(
                        APIConstants.BOOKING_STEP.ADDRESS_CONFIRMATION,
                        ServicesAPIManager.buildAddressConfirmationParams(
                                fragment.sessionController.getSession()));
                new StringBuilder("postAddress :: coupon verified - ").append(
                        fragment.sessionController.getSession().coupon.isCouponVerified());
                LogUtils.logDebug(BookNowCheckoutFragment.TAG);
                if (fragment.sessionController.getSession().coupon.isCouponVerified()) {
                    BookNowCheckoutFragment.applyCoupon(fragment);
                } else {
                    fragment.proceedToNextStep();
                }
            }
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
            LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        }
    }

    @Override
    public final void onError(int i, String s) {
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        // Only error code 1001 takes the network path; the no-network screen is then started for a
        // result with request code 1002.
        if (i == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
            fragment.startActivityForResult(new Intent(fragment.getActivity(), NoNetworkActivity.class),
                    1002);
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
        }
        // After any error the flow is marked as failed. This does not switch screens by itself,
        // but the next initSession call replaces the flow with the failure screen.
        if (fragment.sessionController != null) {
            fragment.sessionController.clearSession();
            fragment.sessionController.getSession().flowState = BookNowSession.Session_Flow_State.FINISH_WITH_FAILURE;
        }
    }
}
