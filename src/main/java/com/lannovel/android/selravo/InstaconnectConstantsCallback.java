/*
 * Handles the reply to the instaconnect constants request for HomePageActivity. A complete reply
 * is saved through Utils.saveInstaconnectConstants and may then open the update dialog. An
 * incomplete reply or a network error is only logged under the activity's log tag.
 */
package com.lannovel.android.selravo;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * Callback for the constants request. It stores the constants only when the response is complete.
 */
final class InstaconnectConstantsCallback implements LannovelNetworkRequest.Callback {
    /**
     * The activity that supplies the application context for saving and is passed to
     * showUpdateDialog; it is held for the whole life of the callback.
     */
    final HomePageActivity homePageActivity;

    InstaconnectConstantsCallback(HomePageActivity activity) {
        homePageActivity = activity;
    }

    @Override
    public final void onSuccess(Object response) {
        InstaconnectConstant constant = (InstaconnectConstant) response;
        LogUtils.logDebug(homePageActivity.logTag);
        try {
            // Saves only when success equals "true" in any letter case and data with phoneNumbers
            // is present. Any other response is only logged.
            if (constant != null && constant.success != null && constant.success.equalsIgnoreCase("true") && constant.data != null && constant.data.phoneNumbers != null) {
                LogUtils.logDebug(homePageActivity.logTag);
                Utils.saveInstaconnectConstants(homePageActivity.getApplicationContext(), constant);
                // updateApp is checked only after the constants have been saved.
                if (constant.data.updateApp) {
                    HomePageActivity.showUpdateDialog(homePageActivity);
                }
            } else {
                LogUtils.logDebug(homePageActivity.logTag);
            }
        } catch (Exception exception) {
            // Failures while saving or opening the dialog are printed and not rethrown, so
            // onSuccess always returns normally once the cast has succeeded.
            exception.printStackTrace();
        }
    }

    @Override
    public final void onError(int errorCode, String message) {
        // errorCode and message are not used, and a failed request leaves any constants saved
        // earlier as they were.
        LogUtils.logDebug(homePageActivity.logTag);
    }
}
