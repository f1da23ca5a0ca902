/*
 * Clears the AfterCallActivity progress view once the deny-feedback request ends, whichever way it
 * ends; the cast response is not otherwise read. On error, only status 1001 shows a toast (the
 * network-error message), and any other failure passes without a message.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class DenyFeedbackCallback implements LannovelNetworkRequest.Callback {
    final AfterCallActivity activity;

    DenyFeedbackCallback(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        SuccessResponse successResponse = (SuccessResponse)obj;
        this.activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(int statusCode, String errorBody) {
        if(statusCode == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }

        this.activity.progressView.setVisibility(View.GONE);
    }
}
