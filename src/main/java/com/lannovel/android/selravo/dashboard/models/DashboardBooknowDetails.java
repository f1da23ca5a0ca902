/*
 * Holds one booking's DashboardBooknowModel under data and exposes it read-only through getData.
 */
package com.lannovel.android.selravo.dashboard.models;

/**
 * Response wrapper for one booking's details.
 */
public class DashboardBooknowDetails {
    private DashboardBooknowModel data;

    public DashboardBooknowModel getData() {
        return data;
    }
}
