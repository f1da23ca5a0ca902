/*
 * Handles the feedback action of the pause dashboard's action dialog. It reads actionDialog,
 * searchId and smeProvider from the activity at click time, so these must be set before the dialog
 * is shown.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.content.Intent;
import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.utils.Utils;

/**
 * Feedback handler. Both branches close actionDialog. With a network it opens the feedback screen
 * under request code 100, so the result returns to onActivityResult. Offline it only shows a
 * toast.
 */
final class FeedbackClickListener implements View.OnClickListener {

    final PauseDashboardActivity activity;

    FeedbackClickListener(PauseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Connectivity is checked before building the feedback intent, so offline clicks never
        // start an activity.
        if (Utils.isNetworkAvailable(activity)) {
            activity.actionDialog.dismiss();
            // The intent carries the activity's current search id and provider.
            Intent intent = ServicesHelper.feedbackIntentFromDashboard(activity, activity.searchId, activity.smeProvider);
            activity.startActivityForResult(intent, 100);
        } else {
            activity.actionDialog.dismiss();
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
    }

}
