/*
 * Network callback for the options submit. Like the ratings callback, it reports through the
 * fragment's resultListener, so a save finishes the search and each outcome ends with onFinished.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class UpdateFeedbackCallback
        implements LannovelNetworkRequest.Callback<SuccessResponse> {
    final FeedbackSubmitFragment fragment;

    UpdateFeedbackCallback(FeedbackSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // Logs only the fragment's tag, not the code or the message.
        LogUtils.logDebug(FeedbackSubmitFragment.logTag);
        // Here onFinished runs before the network-error toast, the reverse of the ratings
        // callback.
        this.fragment.resultListener.onFinished();
        // Only error code 1001 gets the network-error toast; any other code ends with no message.
        if (errorCode == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
    }

    @Override
    public final void onSuccess(SuccessResponse response) {
        LogUtils.logDebug(FeedbackSubmitFragment.logTag);
        // onSaved is called on any success, without checking the response or its success flag. An
        // exception from it is printed, so onFinished still runs.
        try {
            this.fragment.resultListener.onSaved();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after onSaved returns or after its exception is printed.
        this.fragment.resultListener.onFinished();
    }
}
