/*
 * Declares the callbacks a home dashboard host implements. They open or show detail for a booking
 * or instaconnect entry, hide or remove an instaconnect entry, hand out the shared
 * HomeDashboardSession and ask for a refresh.
 */
package com.lannovel.android.selravo.dashboard.controller;

import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;

public interface HomeDashboardController {

    void openBooknowDetail(DashboardBooknowModel model);

    void openInstaconnectDetail(DashboardInstaconnectModel model);

    void showInstaconnectDetails(DashboardInstaconnectModel model);

    void hideInstaconnect(DashboardInstaconnectModel model);

    void removeInstaconnect(DashboardInstaconnectModel model);

    HomeDashboardSession getSession();

    void refreshDashboard();
}
