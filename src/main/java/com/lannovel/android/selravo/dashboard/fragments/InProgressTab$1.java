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
final class InProgressTab$1 implements DashboardAdapter.OnItemClickListener {
    final InProgressTab this$0;

    InProgressTab$1(InProgressTab tab) {
        this.this$0 = tab;
    }

    @Override
    public final void onItemClick(View view, int position, int viewType) {
        LogUtils.logDebug(InProgressTab.TAG);
        if (viewType != 0) {
            // The checks run left to right, so the list is only indexed after the controller,
            // session and list are known non-null. The position must be within the list.
            if (viewType == 1 && this.this$0.controller != null && this.this$0.controller.getSession() != null && this.this$0.controller.getSession().getDashboard().getInProgressList() != null && ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getInProgressList().get(position)).getModel() != null) {
                this.this$0.controller.openBooknowDetail((DashboardBooknowModel) ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getInProgressList().get(position)).getModel());
            }
        } else if (this.this$0.controller != null && this.this$0.controller.getSession() != null && this.this$0.controller.getSession().getDashboard().getInProgressList() != null && ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getInProgressList().get(position)).getModel() != null) {
            this.this$0.controller.showInstaconnectDetails((DashboardInstaconnectModel) ((DashBoardCoreModel) this.this$0.controller.getSession().getDashboard().getInProgressList().get(position)).getModel());
        }
    }
}
