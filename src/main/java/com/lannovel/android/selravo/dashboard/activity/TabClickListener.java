/*
 * Tab-click listener registered on the dashboard's tab strip, holding the owning dashboard
 * activity.
 */
package com.lannovel.android.selravo.dashboard.activity;

import com.lannovel.android.selravo.dashboard.widgets.SlidingTabLayout;

final class TabClickListener implements SlidingTabLayout.OnTabClickListener {

    final HomeDashboardActivity activity;

    TabClickListener(HomeDashboardActivity activity) {

        this.activity = activity;
    }
}
