package com.lannovel.android.selravo.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.manager.GATrackerContext;

/**
 * The app's Google Analytics tracker: screens and events as GA hits.
 */
public class GATracker implements GATrackerContext {

    private final Context context;
    private final Tracker tracker;

    GATracker(Context context) {
        this.context = context;
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
    }

    @Override
    public void trackEvent(CODE code) {
        trackCategoryEvent(context.getString(R.string.services), code.toString(), null);
    }

    @Override
    public void trackScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void trackCategoryEvent(String serviceType, String category, String action) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(serviceType).setAction(category).setLabel(action).build());
    }

    @Override
    public void trackAction(String serviceType, String category, String action) {
        trackCategoryEvent(serviceType, category, action);
    }

    /**
     * The form SelectCityActivity calls.
     */
    public void logEvent(String category, String action, String label) {
        trackCategoryEvent(category, action, label);
    }
}
