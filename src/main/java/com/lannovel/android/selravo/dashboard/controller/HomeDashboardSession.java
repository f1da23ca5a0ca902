/*
 * Holds one HomeDashboard shared between callers, starting from an empty instance so reads see
 * null only if null is set. Both accessors lock on the session object.
 */
package com.lannovel.android.selravo.dashboard.controller;

import com.lannovel.android.selravo.dashboard.models.HomeDashboard;

public class HomeDashboardSession {
    private HomeDashboard dashboard;

    public int sessionCount;

    public HomeDashboardSession() {
        dashboard = new HomeDashboard();
    }

    public final synchronized HomeDashboard getDashboard() {
        return dashboard;
    }

    public final synchronized void setDashboard(HomeDashboard dashboard) {
        this.dashboard = dashboard;
    }
}
