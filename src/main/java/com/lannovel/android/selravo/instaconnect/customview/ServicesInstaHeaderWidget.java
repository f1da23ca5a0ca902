/*
 * Dispatches clicks on a paused search card by view id. Resume reopens the search-processing
 * screen with the saved search id, service name and locality and marks it as a resume. Finish
 * records an event, builds a feedback intent from the same dashboard model and passes it to the
 * callbacks rather than starting it, and a click on the paused view itself opens the home
 * dashboard.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing;
import com.lannovel.android.selravo.instaconnect.controller.InstaConnectCallbacks;

public class ServicesInstaHeaderWidget extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ServicesInstaHeaderWidget";

    Activity activity;
    InstaConnectCallbacks callbacks;
    DashboardInstaconnectModel dashboardModel;

    protected ServicesInstaHeaderWidget() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        if (R.id.ibResume == v.getId()) {
            // Without a dashboard model, resume and finish do nothing; the paused view click needs
            // no model.
            if (dashboardModel != null) {
                Intent intent = new Intent(activity, SearchProcessing.class);
                intent.putExtra("searchId", dashboardModel.searchId);
                intent.putExtra("serviceName", dashboardModel.serviceName);
                intent.putExtra("searchLocality", dashboardModel.locality);

                intent.putExtra("isResume", true);
                activity.startActivity(intent);
            }
        } else if (R.id.ibFinish == v.getId()) {
            if (dashboardModel != null) {
                //GA
                ServicesContext.INSTANCE.trackerContext.getGATracker().trackEvent(GATrackerContext.CODE.FINISH_INSTACONNECT);

                Intent intent = ServicesHelper.feedbackIntentFromModel(activity, dashboardModel);
                // The callbacks decide how the feedback intent is started.
                callbacks.handleIntent(intent);
            }
        } else if (R.id.paused_instaconnect_view == v.getId()) {
            Intent intent = new Intent(activity, HomeDashboardActivity.class);
            // start dashboard from activity
            activity.startActivity(intent);
        }
    }

}
