/*
 * InProgressTab.onCreateView attaches this. On each tap it reads the entry from the session's
 * in-progress list, the same list the adapter was built over, and routes it to the controller by
 * view type.
 */
package com.lannovel.android.selravo.dashboard.fragments;

import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.adapters.DashboardAdapter;
import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;

/**
 * Item clicks on the in-progress list. It has the same type mapping as the completed tab, but it
 * also ignores entries whose wrapped model is null.
 */
final class InProgressItemClickListener implements DashboardAdapter.OnItemClickListener {
    final InProgressTab tab;

    InProgressItemClickListener(InProgressTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(View view, int position, int viewType) {
        // Logs only the tab's tag, without the position or type.
        LogUtils.logDebug(InProgressTab.TAG);
        // Any viewType other than 0 lands here, and only type 1 acts; for example, type 2 does
        // nothing.
        if (viewType != 0) {
            // The checks run left to right, so the list is only indexed after the controller,
            // session and list are known non-null. The position must be within the list.
            if (viewType == 1 && this.tab.controller != null && this.tab.controller.getSession() != null && this.tab.controller.getSession().getDashboard().getInProgressList() != null && ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getInProgressList().get(position)).getModel() != null) {
                // Type 1 entries must wrap a DashboardBooknowModel, or the cast throws
                // ClassCastException.
                this.tab.controller.openBooknowDetail((DashboardBooknowModel) ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getInProgressList().get(position)).getModel());
            }
        } else if (this.tab.controller != null && this.tab.controller.getSession() != null && this.tab.controller.getSession().getDashboard().getInProgressList() != null && ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getInProgressList().get(position)).getModel() != null) {
            // Type 0 goes to the search details; the wrapped model must be a
            // DashboardInstaconnectModel and, as in the type 1 branch, non-null.
            this.tab.controller.showInstaconnectDetails((DashboardInstaconnectModel) ((DashBoardCoreModel) this.tab.controller.getSession().getDashboard().getInProgressList().get(position)).getModel());
        }
    }
}
