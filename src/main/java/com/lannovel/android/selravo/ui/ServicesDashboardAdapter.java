/*
 * Connects the home screen's ServicesDashboardWidget to the app. It registers itself as the
 * widget's HomeDashboardController and keeps the dashboard data in a HomeDashboardSession, which
 * the widget can read through getSession. Every widget action is answered by starting the bookings
 * dashboard activity. setDashboard is the way new data enters: it stores the dashboard, then asks
 * the widget to redraw. The detail and show actions reuse refreshDashboard with the false flag,
 * while hide and remove pass true.
 */
package com.lannovel.android.selravo.ui;

import android.app.Activity;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardSession;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.dashboard.models.HomeDashboard;
import com.lannovel.android.selravo.dashboard.widgets.ServicesDashboardWidget;

/**
 * Feeds the home screen's bookings summary (ServicesDashboardWidget). The summary is the way into
 * My bookings: each of its actions opens the bookings dashboard, on the completed tab for the
 * actions that end a search.
 */
final class ServicesDashboardAdapter implements HomeDashboardController {

    private final Activity activity;
    private final ServicesDashboardWidget widget;
    private final HomeDashboardSession session = new HomeDashboardSession();

    ServicesDashboardAdapter(Activity activity, ServicesDashboardWidget widget) {
        this.activity = activity;
        this.widget = widget;
        // Registering in the constructor means the widget has its controller before any
        // setDashboard call reaches it.
        widget.setDashboardController(this);
    }

    void setDashboard(HomeDashboard dashboard) {
        // The dashboard is stored before the widget refresh, so a widget that reads getSession
        // while refreshing sees this dashboard.
        session.setDashboard(dashboard);
        widget.refreshDashboard();
    }

    @Override
    public HomeDashboardSession getSession() {
        return session;
    }

    @Override
    public void refreshDashboard() {
        activity.startActivity(ServicesHelper.homeDashboardIntent(activity, false));
    }

    @Override
    public void openBooknowDetail(DashboardBooknowModel model) {
        refreshDashboard();
    }

    @Override
    public void openInstaconnectDetail(DashboardInstaconnectModel model) {
        refreshDashboard();
    }

    @Override
    public void showInstaconnectDetails(DashboardInstaconnectModel model) {
        refreshDashboard();
    }

    @Override
    public void hideInstaconnect(DashboardInstaconnectModel model) {
        activity.startActivity(ServicesHelper.homeDashboardIntent(activity, true));
    }

    @Override
    public void removeInstaconnect(DashboardInstaconnectModel model) {
        // Remove behaves exactly like hide, with the same true flag.
        hideInstaconnect(model);
    }
}
