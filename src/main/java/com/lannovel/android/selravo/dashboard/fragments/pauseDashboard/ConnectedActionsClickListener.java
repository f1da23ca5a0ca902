/*
 * Bound to the bConnectedActions button by ConnectedTab.onCreateView. It hands the tap to the host
 * activity, which opens its dialog for refreshing the search or finishing it with feedback.
 */
package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;

final class ConnectedActionsClickListener implements View.OnClickListener {
    final ConnectedTab tab;

    ConnectedActionsClickListener(ConnectedTab tab) {
        this.tab = tab;
    }

    /**
     * The host activity is cast, so this tab must live in a PauseDashboardActivity or the click
     * throws.
     */
    @Override
    public final void onClick(View v) {
        ((PauseDashboardActivity) this.tab.getActivity()).onConnectedTabClick();
    }
}
