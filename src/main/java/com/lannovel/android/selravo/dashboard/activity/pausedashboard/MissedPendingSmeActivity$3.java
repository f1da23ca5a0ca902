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
final class MissedPendingSmeActivity$3 implements View.OnClickListener {

    final MissedPendingSmeActivity this$0;

    MissedPendingSmeActivity$3(MissedPendingSmeActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this$0, SearchProcessing.class);
        intent.putExtra("searchId", this$0.searchId);
        intent.putExtra("serviceName", this$0.serviceName);
        intent.putExtra("searchLocality", this$0.searchLocality);
        intent.putExtra("isResume", true);
        this$0.startActivity(intent);
        ServicesContext.INSTANCE.contextProvider.getGaTracker().trackEvent(GATrackerContext.CODE.RESUME_INSTACONNECT);
    }

}
