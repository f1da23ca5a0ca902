/*
 * Forwards a view's click to MissedPendingSmeActivity.onBackPressed, so the tap goes through the
 * same back handling as the system Back key.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that calls onBackPressed on the owning activity, applying its back handling.
 */
final class MissedPendingSmeBackListener implements View.OnClickListener {

    final MissedPendingSmeActivity activity;

    MissedPendingSmeBackListener(MissedPendingSmeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

}
