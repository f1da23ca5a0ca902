/*
 * Bound to the bClose button by ConnectedTab.onCreateView; the tab must still be attached when
 * tapped, since getActivity() is used directly.
 */
package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ConnectedTab tab;

    CloseClickListener(ConnectedTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // This closes the whole hosting activity, not just the tab.
        this.tab.getActivity().finish();
    }
}
