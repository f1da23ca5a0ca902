package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that calls onBackPressed on the owning activity, applying its back handling.
 */
final class MissedPendingSmeActivity$1 implements View.OnClickListener {

    final MissedPendingSmeActivity this$0;

    MissedPendingSmeActivity$1(MissedPendingSmeActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.onBackPressed();
    }

}
