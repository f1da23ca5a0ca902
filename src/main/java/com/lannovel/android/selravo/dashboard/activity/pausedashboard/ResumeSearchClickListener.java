/*
 * Reads the search id, service name and locality from the fields of MissedPendingSmeActivity at
 * click time, so those fields must already be filled from its intent.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.content.Intent;
import android.view.View;

import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing;

/**
 * Resumes the paused search: it opens SearchProcessing with the search id, service name, locality
 * and isResume set to true. The RESUME_INSTACONNECT event is tracked only after the activity
 * starts.
 */
final class ResumeSearchClickListener implements View.OnClickListener {

    final MissedPendingSmeActivity activity;

    ResumeSearchClickListener(MissedPendingSmeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SearchProcessing.class);
        intent.putExtra("searchId", activity.searchId);
        intent.putExtra("serviceName", activity.serviceName);
        intent.putExtra("searchLocality", activity.searchLocality);
        intent.putExtra("isResume", true);
        // The current activity is not finished, so it stays below SearchProcessing in the back
        // stack.
        activity.startActivity(intent);
        // Tracking goes through the shared ServicesContext singleton, so its context provider and
        // tracker must be set up before the click.
        ServicesContext.INSTANCE.contextProvider.getGaTracker().trackEvent(GATrackerContext.CODE.RESUME_INSTACONNECT);
    }

}
