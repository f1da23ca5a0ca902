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
final class CompletedTab$1 implements DashboardAdapter.OnItemClickListener {
    final CompletedTab this$0;

    CompletedTab$1(CompletedTab tab) {
        this.this$0 = tab;
    }

    @Override
    public final void onItemClick(View view, int position, int viewType) {
        LogUtils.logDebug(CompletedTab.TAG);
        if (viewType != 0) {
            if (viewType == 1) {
                // The position indexes the session's completed list, so that list must match the
                // adapter's order. The wrapped model is cast to the type implied by viewType.
                if (this.this$0.controller != null && this.this$0.controller.getSession() != null && this.this$0.controller.getSession().getDashboard().getCompletedList() != null) {
                    this.this$0.controller.openBooknowDetail((DashboardBooknowModel) ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getCompletedList().get(position)).getModel());
                }
            }
        } else if (this.this$0.controller != null && this.this$0.controller.getSession() != null && this.this$0.controller.getSession().getDashboard().getCompletedList() != null) {
            this.this$0.controller.showInstaconnectDetails((DashboardInstaconnectModel) ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getCompletedList().get(position)).getModel());
        }
    }
}
