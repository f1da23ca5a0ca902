/*
 * Restores the AfterCallActivity session from the server's record of the last connected provider
 * and picks the screen that follows. A failed or empty reply, or a network error, leaves the
 * activity with false. A session whose status is FINISHED, PAUSED or PREPARING_TO_PAUSE leaves it
 * with true. Otherwise the provider lists and timestamp are copied onto the activity. It then
 * shows the default state when no current provider is known, or shows the provider followed by
 * either the share-contact question or the next choice.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.LastConnectedSme;
import com.selravo.android.network.LannovelNetworkRequest;

final class LastConnectedSmeCallback implements LannovelNetworkRequest.Callback {
    final AfterCallActivity activity;

    LastConnectedSmeCallback(AfterCallActivity afterCallActivity) {
        this.activity = afterCallActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        LastConnectedSme lastConnectedSme = (LastConnectedSme)obj;
        // Any missing piece (a null reply, success not "true", or no data) counts as failure and
        // leaves with false, unlike the status branch below.
        if(lastConnectedSme == null || lastConnectedSme.success == null || !lastConnectedSme.success.equalsIgnoreCase("true") || lastConnectedSme.data == null) {
            AfterCallActivity.hideProgress(this.activity);
            AfterCallActivity.leave(this.activity, false);
            Constants.resetDefaults();
            return;
        }

        if(lastConnectedSme.data.status == LastConnectedSme.Status.FINISHED || lastConnectedSme.data.status == LastConnectedSme.Status.PAUSED || lastConnectedSme.data.status == LastConnectedSme.Status.PREPARING_TO_PAUSE) {
            AfterCallActivity.leave(this.activity, true);
            return;
        }

        // Only the first entry of lastSmeDetails becomes the current provider; a null or empty
        // list keeps whatever currentSme the activity already held.
        if(lastConnectedSme.data.lastSmeDetails != null && lastConnectedSme.data.lastSmeDetails.size() > 0) {
            this.activity.currentSme = lastConnectedSme.data.lastSmeDetails.get(0);
        }

        // Each list replaces the activity's list only when present, so a null list in the reply
        // keeps the earlier one.
        if(lastConnectedSme.data.contactedList != null) {
            this.activity.contactedList = lastConnectedSme.data.contactedList;
        }

        if(lastConnectedSme.data.retriedSmeList != null) {
            this.activity.retriedSmeList = lastConnectedSme.data.retriedSmeList;
        }

        if(lastConnectedSme.data.toBeContactedList != null) {
            this.activity.toBeContactedList = lastConnectedSme.data.toBeContactedList;
        }

        this.activity.timestamp = lastConnectedSme.data.timestamp;
        AfterCallActivity.hideProgress(this.activity);
        // This is checked after the copy, so a provider kept from an earlier reply still counts as
        // current.
        if(this.activity.currentSme == null) {
            this.activity.showDefaultState();
            return;
        }

        AfterCallActivity.showProvider(this.activity);
        // The share-contact question takes precedence, and showNextChoice is not called on that
        // path here.
        if(lastConnectedSme.data.shareContact) {
            AfterCallActivity.askShareContact(this.activity);
            return;
        }

        AfterCallActivity.showNextChoice(this.activity);
    }

    @Override
    public final void onError(int statusCode, String errorBody) {
        AfterCallActivity.hideProgress(this.activity);
        if(statusCode == 1001) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.please_try_again);
        }

        AfterCallActivity.leave(this.activity, false);
    }
}
