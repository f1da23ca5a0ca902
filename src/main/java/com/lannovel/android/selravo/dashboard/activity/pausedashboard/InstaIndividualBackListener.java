/*
 * Maps the navigation button of InstaIndividualActivity onto its system back handling.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that hands off to the activity's onBackPressed, so any result set there applies.
 */
final class InstaIndividualBackListener implements View.OnClickListener
{
    final InstaIndividualActivity activity;

    InstaIndividualBackListener(InstaIndividualActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }
}
