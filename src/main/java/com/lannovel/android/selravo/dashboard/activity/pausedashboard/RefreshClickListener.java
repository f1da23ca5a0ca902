/*
 * Backs the Refresh button of the dialog that PauseDashboardActivity.onConnectedTabClick builds.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.utils.Utils;

/**
 * Retry handler. With a network it reloads the dashboard and leaves actionDialog open. Offline it
 * closes the dialog and shows the network-error toast.
 */
final class RefreshClickListener implements View.OnClickListener {

    final PauseDashboardActivity activity;

    RefreshClickListener(PauseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (Utils.isNetworkAvailable(activity)) {
            // The dialog stays open here. A successful load dismisses it, but a failed one leaves
            // it showing with the error toast.
            activity.loadDashboard();
        } else {
            // actionDialog is non-null here, since this listener is only set on that dialog's
            // button.
            activity.actionDialog.dismiss();
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
    }

}
