/*
 * Sends screens and categorized events to AnalyticsManager. Each public method ends in track,
 * which builds an Event named after the screen or event and attaches one GA annotation type with
 * its values as JSON text. trackEvent, trackAction and logEvent all go through trackCategoryEvent,
 * so the category, action and label mapping lives in one place.
 */
package com.lannovel.android.selravo.di;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.analytics.Event;
import com.lannovel.android.analytics.Utils;
import com.lannovel.android.analytics.googleanalytics.annotations.GACategoryEvent;
import com.lannovel.android.analytics.googleanalytics.annotations.GAScreenViewEvent;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.manager.GATrackerContext;

import java.lang.annotation.Annotation;
import java.util.Collections;

/**
 * The app's Google Analytics tracking: screens and events go to AnalyticsManager as events with
 * the GA annotations that the registered GoogleAnalyticsProvider sends as hits.
 */
public class GATracker implements GATrackerContext {

    private final Context context;
    private final AnalyticsManager analytics;

    GATracker(Context context) {
        this.context = context;
        analytics = AnalyticsManager.getInstance(context);
    }

    @Override
    public void trackEvent(CODE code) {
        // The services string is the category and the code's text the action; the null label is
        // stored as a JSON null in the values.
        trackCategoryEvent(context.getString(R.string.services), code.toString(), null);
    }

    @Override
    public void trackScreen(String screenName) {
        track(screenName, GAScreenViewEvent.class, new JsonObject());
    }

    @Override
    public void trackCategoryEvent(String serviceType, String category, String action) {
        // The parameters shift by one slot: serviceType is the GA category, category the action
        // and action the label, and the event is named after category.
        // trackCategoryEvent("Services", "Plumber", "Call") sends an event named Plumber with
        // {"category":"Services","action":"Plumber","label":"Call"}.
        JsonObject values = new JsonObject();
        values.addProperty("category", serviceType);
        values.addProperty("action", category);
        values.addProperty("label", action);
        track(category, GACategoryEvent.class, values);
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

    /**
     * The event, with one annotation of the type whose members hold the values.
     */
    private void track(String name, Class<? extends Annotation> type, JsonObject values) {
        analytics.trackEvent(new Event(name), Utils.getDeserializedAnnotations(Collections.singletonMap(type, values.toString())));
    }
}
