/*
 * Handles a checkout reply that carries only a success flag. It advances to the next step on
 * success and shows a retry toast otherwise. Errors show a network or retry toast, and code 1001
 * also opens the no-network screen with request code 1002. Unlike the booking callback, it leaves
 * the flow state untouched.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Intent;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.NoNetworkActivity;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class CheckoutSuccessCallback implements LannovelNetworkRequest.Callback {

    final BookNowCheckoutFragment fragment;

    CheckoutSuccessCallback(BookNowCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        SuccessResponse successResponse = (SuccessResponse) object;
        // The dialog is hidden before the flag is checked, so it comes down on both branches.
        fragment.sessionController.clearSession();
        if (successResponse.success) {
            LogUtils.logDebug(BookNowCheckoutFragment.TAG);
            fragment.proceedToNextStep();
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
            LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        }
    }

    @Override
    public final void onError(int i, String s) {
        fragment.sessionController.clearSession();
        if (i == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
            fragment.startActivityForResult(new Intent(fragment.getActivity(), NoNetworkActivity.class),
                    1002);
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
        }
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
    }
}
