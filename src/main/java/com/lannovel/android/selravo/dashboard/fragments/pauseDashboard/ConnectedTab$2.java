package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;

final class ConnectedTab$2 implements View.OnClickListener {
    final ConnectedTab this$0;

    ConnectedTab$2(ConnectedTab tab) {
        this.this$0 = tab;
    }

    /**
     * The host activity is cast, so this tab must live in a PauseDashboardActivity or the click
     * throws.
     */
    @Override
    public final void onClick(View v) {
        ((PauseDashboardActivity) this.this$0.getActivity()).onConnectedTabClick();
    }
}
