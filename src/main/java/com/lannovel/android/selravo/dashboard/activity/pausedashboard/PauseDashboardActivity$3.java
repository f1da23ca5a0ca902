package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.utils.Utils;

/**
 * Retry handler. With a network it reloads the dashboard and leaves actionDialog open. Offline it
 * closes the dialog and shows the network-error toast.
 */
final class PauseDashboardActivity$3 implements View.OnClickListener {

    final PauseDashboardActivity this$0;

    PauseDashboardActivity$3(PauseDashboardActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        if (Utils.isNetworkAvailable(this$0)) {
            this$0.loadDashboard();
        } else {
            this$0.actionDialog.dismiss();
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
    }

}
