/*
 * Routes the dashboard toolbar's navigation click to the activity's back handling, so the up arrow
 * acts like the back button.
 */
package com.lannovel.android.selravo.dashboard.activity;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    final HomeDashboardActivity activity;

    NavigationClickListener(final HomeDashboardActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        activity.onBackPressed();
    }
}
