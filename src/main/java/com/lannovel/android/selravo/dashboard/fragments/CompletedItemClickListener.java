/*
 * CompletedTab.onCreateView attaches this to its DashboardAdapter. Each tap reaches the
 * HomeDashboardController through the tab's controller field, which onAttach sets, and reads the
 * tapped entry from the same session list the adapter displays.
 */
package com.lannovel.android.selravo.dashboard.fragments;

import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.adapters.DashboardAdapter;
import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;

/**
 * Item clicks on the completed list. View type 0 opens search details, type 1 opens booking
 * details, and any other type does nothing.
 */
final class CompletedItemClickListener implements DashboardAdapter.OnItemClickListener {
    final CompletedTab tab;

    CompletedItemClickListener(CompletedTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(View view, int position, int viewType) {
        // Logs only the tab's tag, without the position or type.
        LogUtils.logDebug(CompletedTab.TAG);
        // For example, viewType 2 takes this branch, fails the == 1 test and does nothing.
        if (viewType != 0) {
            if (viewType == 1) {
                // The position indexes the session's completed list, so that list must match the
                // adapter's order. The wrapped model is cast to the type implied by viewType.
                if (this.tab.controller != null && this.tab.controller.getSession() != null && this.tab.controller.getSession().getDashboard().getCompletedList() != null) {
                    this.tab.controller.openBooknowDetail((DashboardBooknowModel) ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getCompletedList().get(position)).getModel());
                }
            }
        } else if (this.tab.controller != null && this.tab.controller.getSession() != null && this.tab.controller.getSession().getDashboard().getCompletedList() != null) {
            // Type 0 entries must wrap a DashboardInstaconnectModel, or the cast throws
            // ClassCastException. Unlike the in-progress listener, a null wrapped model is passed
            // on to the controller.
            this.tab.controller.showInstaconnectDetails((DashboardInstaconnectModel) ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getCompletedList().get(position)).getModel());
        }
    }
}
