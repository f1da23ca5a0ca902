/*
 * PendingSmeActivity.onCreate installs this on its toolbar, so tapping the up arrow goes through
 * onBackPressed exactly as the Back key would.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Listener that forwards its clicks to the activity passed in at construction.
 */
final class PendingSmeBackListener implements View.OnClickListener {
    /**
     * The listener holds the activity for as long as the toolbar keeps it.
     */
    final PendingSmeActivity activity;

    PendingSmeBackListener(PendingSmeActivity pendingSmeActivity) {
        this.activity = pendingSmeActivity;
    }

    /**
     * Treats the click like the system Back key by delegating to the activity's back handling.
     */
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
