package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that passes the owning activity to MissedPendingSmeActivity.access$1600 and does
 * nothing else.
 */
final class MissedPendingSmeActivity$2 implements View.OnClickListener {

    final MissedPendingSmeActivity this$0;

    MissedPendingSmeActivity$2(MissedPendingSmeActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        MissedPendingSmeActivity.access$1600(this$0);
    }

}
