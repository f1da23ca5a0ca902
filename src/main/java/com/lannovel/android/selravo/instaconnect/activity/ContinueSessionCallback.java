/*
 * Handles the server's reply to a request that continues the AfterCallActivity session. A reply
 * whose success field is "true", in any case, moves the activity on to its next provider. Any
 * other reply, including a null one, hides the progress and calls Constants.resetDefaults(). An
 * error body is parsed as an ErrorResponse: code 100 leaves the activity, 105 puts it into a
 * waiting state and posts a delayed message to its handler, and anything else shows the default
 * state with a toast chosen by status code.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.ErrorResponse;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class ContinueSessionCallback implements LannovelNetworkRequest.Callback {
    /**
     * The activity whose static helpers, handler and state methods every outcome drives; it is
     * held for the life of the request.
     */
    final AfterCallActivity activity;

    ContinueSessionCallback(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        GeneralInstaResponse instaResponse = (GeneralInstaResponse)obj;
        // The null checks run first, so a missing body or field takes the failure branch instead
        // of throwing.
        if(instaResponse == null || instaResponse.success == null || !instaResponse.success.equalsIgnoreCase("true")) {
            AfterCallActivity.hideProgress(this.activity);
            Constants.resetDefaults();
        }else {
            AfterCallActivity.goOnWithNextProvider(this.activity);
        }
    }

    @Override
    public final void onError(int statusCode, String errorBody) {
        ErrorResponse errorResponse;
        // Progress is hidden before the body is examined, so every error path below starts with it
        // gone.
        AfterCallActivity.hideProgress(this.activity);
        try {
            // A malformed body that makes parsing throw lands in the catch block, which behaves
            // like the unmatched-code path.
            errorResponse = GsonHelper.fromJson(errorBody, ErrorResponse.class);

            if(errorResponse != null && errorResponse.error != null && errorResponse.error.errorcode != null && errorResponse.error.errorcode.equalsIgnoreCase("100")) {
                AfterCallActivity.leave(this.activity, true);
                return;
            }

            // For code 105, a controlData of "30" becomes 30 × 1000 = 30000 ms of delay. A
            // non-numeric controlData makes parseInt throw before releaseDefaults runs, so the
            // catch block's default state is shown instead.
            if(errorResponse != null && errorResponse.error != null && errorResponse.error.errorcode != null && errorResponse.error.errorcode.equalsIgnoreCase("105")) {
                // controlData holds the wait time in seconds
                int timeLeft = Integer.parseInt(errorResponse.error.controlData) * 1000;
                Constants.releaseDefaults();
                // Without a handler nothing is shown or scheduled, but the method still returns
                // and skips the toast below.
                if(this.activity.handler != null) {
                    this.activity.showWaitingState();
                    this.activity.handler.sendEmptyMessageDelayed(1, timeLeft);
                }

                return;
            }

            this.activity.showDefaultState();
            // Status 1001 gets the network-error message; every other status gets the generic
            // retry message.
            if(statusCode == 1001) {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.network_error);
            }else {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.please_try_again);
            }
        }catch(Exception e) {
            // This has the same outcome as the unmatched-code path, so a parse failure still
            // leaves the screen in its default state with a toast.
            e.printStackTrace();
            this.activity.showDefaultState();
            if(statusCode == 1001) {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.network_error);
            }else {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.please_try_again);
            }
        }
    }
}
