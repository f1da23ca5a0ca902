/*
 * Lets the toolbar's up arrow, which onCreate routes here, leave PauseDashboardActivity through
 * onBackPressed, the same path as the Back key.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that routes to onBackPressed on the owning activity.
 */
final class PauseDashboardBackListener implements View.OnClickListener {

    final PauseDashboardActivity activity;

    PauseDashboardBackListener(PauseDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

}
