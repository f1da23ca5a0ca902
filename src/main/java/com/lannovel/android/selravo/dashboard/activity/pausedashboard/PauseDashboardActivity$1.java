package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that routes to onBackPressed on the owning activity.
 */
final class PauseDashboardActivity$1 implements View.OnClickListener {

    final PauseDashboardActivity this$0;

    PauseDashboardActivity$1(PauseDashboardActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this$0.onBackPressed();
    }

}
