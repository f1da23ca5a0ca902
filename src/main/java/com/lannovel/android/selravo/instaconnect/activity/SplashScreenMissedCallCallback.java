/*
 * Handles the reply of a network request started by the splash screen. A successful reply copies
 * the verification number, template and sender id into static fields of Constants. Either outcome
 * hides the activity's progress bar, and an error also closes the activity.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.PreverificationDetails;
import com.selravo.android.network.LannovelNetworkRequest;

final class SplashScreenMissedCallCallback implements LannovelNetworkRequest.Callback {

    final SplashScreenActivity activity;
    SplashScreenMissedCallCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        PreverificationDetails data = (PreverificationDetails) obj;
        LogUtils.logDebug(activity.tag);
        // The reply is used only when its success flag is set and it carries data; otherwise the
        // Constants fields keep their earlier values.
        if (data != null && data.success && data.getData() != null) {
            Constants.defaultPhoneNumber = data.getData().getVerificationNumber();
            Constants.pendingValue = data.getData().getTemplate();
            Constants.selectedValue = data.getData().getSenderId();
        } else {
            LogUtils.logDebug(activity.tag);
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtils.logDebug(activity.tag);
        activity.progressBar.setVisibility(View.GONE);
        // An error code of 1001 shows the network error message, and any other code shows the
        // retry message. After an error the activity always closes, while the success path leaves
        // it open.
        if (errorCode == 1001)
            ToastSingleton.getInstance().showToastResource(R.string.network_error);
        else
            ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
        activity.finish();
    }
}
