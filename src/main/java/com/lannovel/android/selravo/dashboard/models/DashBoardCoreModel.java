/*
 * Pairs any model object with a long timestamp, the only key HomeDashboardComparator uses to order
 * entries newest first.
 */
package com.lannovel.android.selravo.dashboard.models;

public class DashBoardCoreModel {
    private Object model;
    private long timestamp;

    public DashBoardCoreModel(Object model, long timestamp) {
        this.timestamp = timestamp;
        this.model = model;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Object getModel() {
        return this.model;
    }
}
