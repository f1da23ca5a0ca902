/*
 * Network callback for the home dashboard request. On success it casts the result to
 * HomeDashboard, gives it to the fragment's dashboard adapter, then hides progress; on error it
 * only hides progress and leaves the adapter's data unchanged.
 */
package com.lannovel.android.selravo.ui;

import com.lannovel.android.selravo.dashboard.models.HomeDashboard;
import com.selravo.android.network.LannovelNetworkRequest;

final class DashboardCallback implements LannovelNetworkRequest.Callback {
    final ServicesHomeV2Fragment fragment;

    DashboardCallback(ServicesHomeV2Fragment servicesHomeV2Fragment) {
        this.fragment = servicesHomeV2Fragment;
    }

    @Override
    public final void onSuccess(Object obj) {
        HomeDashboard homeDashboard = (HomeDashboard) obj;
        fragment.dashboardAdapter.setDashboard(homeDashboard);
        this.fragment.hideProgress();
    }

    @Override
    public final void onError(int reason, String msg) {
        this.fragment.hideProgress();
    }
}
