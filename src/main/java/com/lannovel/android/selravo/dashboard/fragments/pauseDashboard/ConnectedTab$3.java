package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

final class ConnectedTab$3 implements View.OnClickListener {
    final ConnectedTab this$0;

    ConnectedTab$3(ConnectedTab tab) {
        this.this$0 = tab;
    }

    @Override
    public final void onClick(View v) {
        // This closes the whole hosting activity, not just the tab.
        this.this$0.getActivity().finish();
    }
}
