/*
 * Wires the call-individually button of the missed-provider screen to the static call request on
 * MissedPendingSmeActivity.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that passes the owning activity to MissedPendingSmeActivity.requestIndividualCall
 * and does nothing else.
 */
final class CallIndividuallyClickListener implements View.OnClickListener {

    /**
     * The activity whose search id and provider the request uses.
     */
    final MissedPendingSmeActivity activity;

    CallIndividuallyClickListener(MissedPendingSmeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MissedPendingSmeActivity.requestIndividualCall(activity);
    }

}
