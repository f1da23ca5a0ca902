/*
 * Bound to the bFeedback button by ConnectedTab. The intent comes from ServicesHelper, built from
 * the host activity, searchId and the loaded dashboard, which is null before the first show.
 */
package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.view.View;

import com.lannovel.android.selravo.ServicesHelper;

final class FeedbackClickListener implements View.OnClickListener {
    final ConnectedTab tab;

    FeedbackClickListener(ConnectedTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        // Request code 100 keeps the feedback result apart from the 102 used for opening a
        // connected entry.
        this.tab.startActivityForResult(ServicesHelper.feedbackIntentFromDashboard(this.tab.getActivity(), this.tab.searchId, this.tab.pauseDashboard), 100);
    }
}
