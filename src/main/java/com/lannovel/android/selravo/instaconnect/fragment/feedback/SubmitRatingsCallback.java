/*
 * Network callback for the ratings submit. It reports the outcome to the fragment's
 * resultListener, which onCreateView set up, and shows a toast for one error code. Both paths end
 * with onFinished, which hides the progress that submitFeedback showed.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class SubmitRatingsCallback
        implements LannovelNetworkRequest.Callback<SuccessResponse> {
    final FeedbackRatingsFragment fragment;

    SubmitRatingsCallback(FeedbackRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        // Only the tag is logged; the error code and message are not.
        LogUtils.logDebug(FeedbackRatingsFragment.logTag);
        // Only error code 1001 gets a network-error toast; other codes finish silently.
        if (errorCode == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
        // The listener gets onFinished after every error, whether or not a toast was shown.
        this.fragment.resultListener.onFinished();
    }

    @Override
    public final void onSuccess(SuccessResponse response) {
        LogUtils.logDebug(FeedbackRatingsFragment.logTag);

        // onSaved fires only for a non-null response whose success flag is true. An exception from
        // it is printed, so onFinished below still runs.
        if (response != null) {
            try {
                if (response.success) {
                    // A false success flag skips onSaved, so the ratings screen stays and can be
                    // submitted again.
                    this.fragment.resultListener.onSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every success path, after onSaved when that fires.
        this.fragment.resultListener.onFinished();
    }
}
