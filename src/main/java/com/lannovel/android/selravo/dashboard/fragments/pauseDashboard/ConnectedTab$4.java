package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

import com.lannovel.android.selravo.ServicesHelper;

final class ConnectedTab$4 implements View.OnClickListener {
    final ConnectedTab this$0;

    ConnectedTab$4(ConnectedTab tab) {
        this.this$0 = tab;
    }

    @Override
    public final void onClick(View v) {
        // Request code 100 keeps the feedback result apart from the 102 used for opening a
        // connected entry.
        this.this$0.startActivityForResult(ServicesHelper.feedbackIntentFromDashboard(this.this$0.getActivity(), this.this$0.searchId, this.this$0.pauseDashboard), 100);
    }
}
