/*
 * Handles the reply to the individual call request sent by MissedPendingSmeActivity. A successful
 * reply opens InstaIndividualActivity for the same provider; a failed reply resets the shared
 * defaults, and a network error shows a toast.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.content.Intent;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * Raw callback, so onSuccess receives Object and casts it to GeneralInstaResponse. Any error shows
 * the generic retry toast.
 */
final class IndividualCallCallback implements LannovelNetworkRequest.Callback {

    /**
     * Gives the reply access to the provider and lets it start the next screen from this activity.
     */
    final MissedPendingSmeActivity activity;

    @Override
    public final void onError(int i, String s) {
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Any reply object that is not a GeneralInstaResponse throws ClassCastException here; null
        // passes the cast and falls into the else branch.
        GeneralInstaResponse response = (GeneralInstaResponse) obj;
        (new StringBuilder("---------instaConnect onSuccess :: ")).append(response);
        // Only a success value of "true", ignoring case, opens InstaIndividualActivity with the
        // provider. Any other reply, including null, calls Constants.resetDefaults instead.
        if (response != null && response.success != null && response.success.equalsIgnoreCase("true")) {
            Intent intent = new Intent(activity, InstaIndividualActivity.class);
            // Passed under the "smeProvider" key, the same key InstaIndividualActivity reads.
            intent.putExtra("smeProvider", activity.smeProvider);
            activity.startActivity(intent);
        } else {
            (new StringBuilder("!success: ")).append(response);
            Constants.resetDefaults();
        }
    }

    IndividualCallCallback(MissedPendingSmeActivity activity) {
        this.activity = activity;
    }
}
