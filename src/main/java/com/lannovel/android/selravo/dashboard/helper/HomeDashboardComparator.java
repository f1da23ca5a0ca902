package com.lannovel.android.selravo.dashboard.helper;

import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;

import java.util.Comparator;

public class HomeDashboardComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Larger timestamps sort first, so the lists run from newest to oldest; equal ones keep
        // their order.
        return Long.compare(((DashBoardCoreModel) o2).getTimestamp(), ((DashBoardCoreModel) o1).getTimestamp());
    }
}
