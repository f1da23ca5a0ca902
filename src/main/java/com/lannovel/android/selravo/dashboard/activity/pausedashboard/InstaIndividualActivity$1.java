package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.view.View;

/**
 * Click listener that hands off to the activity's onBackPressed, so any result set there applies.
 */
final class InstaIndividualActivity$1 implements View.OnClickListener
{
    final InstaIndividualActivity this$0;

    InstaIndividualActivity$1(InstaIndividualActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this$0.onBackPressed();
    }
}
