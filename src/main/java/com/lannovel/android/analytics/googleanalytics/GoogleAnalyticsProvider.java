/*
 * Turns analytics events into Google Analytics hits sent through one Tracker. trackEvent picks the
 * hit for each annotation on the event: a screen view, a category event or a timing hit. It falls
 * back to a plain screen view named after the event when there are no annotations or an annotation
 * is of another type. Each hit also gets campaign parameters when getUTMUrl finds source, campaign
 * or medium values in the event's session data under the keys held by UTMMapping. Instances come
 * only from the static newProvider factories, and each constructor registers the three annotation
 * types and calls init to set the default keys.
 */
package com.lannovel.android.analytics.googleanalytics;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lannovel.android.analytics.AnalyticsEvent;
import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.analytics.AnalyticsProvider;
import com.lannovel.android.analytics.EventDispatchCallback;
import com.lannovel.android.analytics.Utils;
import com.lannovel.android.analytics.events.EventValidationRule;
import com.lannovel.android.analytics.googleanalytics.annotations.GACategoryEvent;
import com.lannovel.android.analytics.googleanalytics.annotations.GAScreenViewEvent;
import com.lannovel.android.analytics.googleanalytics.annotations.GATimingEvent;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleAnalyticsProvider implements AnalyticsProvider {

    private Tracker mTracker;
    /**
     * getAnnotations returns this same mutable set, and each constructor fills it with the three
     * GA annotation types before anything else.
     */
    private Set<Class<? extends Annotation>> mAnnotations = new HashSet<Class<? extends Annotation>>();
    /**
     * Created only in init, so setUTMMapping and getUTMUrl rely on every constructor having called
     * init first.
     */
    private UTMMapping mUTMMapping;

    private static final String UTM_SOURCE_PARAM = "utm_source";

    private static final String UTM_CAMPAIGN_PARAM = "utm_campaign";

    private static final String UTM_MEDIUM_PARAM = "utm_medium";

    /**
     * Builds the tracker from an XML configuration resource, so AnalyticsManager must already hold
     * an application context.
     */
    private GoogleAnalyticsProvider(int resId) {
        mAnnotations.add(GACategoryEvent.class);
        mAnnotations.add(GATimingEvent.class);
        mAnnotations.add(GAScreenViewEvent.class);
        mTracker = GoogleAnalytics.getInstance(AnalyticsManager.getAppContext()).newTracker(resId);
        init();
    }

    private GoogleAnalyticsProvider(Tracker tracker) {
        mAnnotations.add(GACategoryEvent.class);
        mAnnotations.add(GATimingEvent.class);
        mAnnotations.add(GAScreenViewEvent.class);
        // Null is rejected here, after the annotations are registered; the resId and trackingId
        // constructors pass their argument to newTracker without a check.
        if (tracker == null) {
            throw new IllegalArgumentException("Tracker cannot be null");
        }
        mTracker = tracker;
        init();
    }

    private GoogleAnalyticsProvider(String trackingId) {
        mAnnotations.add(GACategoryEvent.class);
        mAnnotations.add(GATimingEvent.class);
        mAnnotations.add(GAScreenViewEvent.class);
        mTracker = GoogleAnalytics.getInstance(AnalyticsManager.getAppContext()).newTracker(trackingId);
        init();
    }

    private void init() {
        // The default mapping looks up session keys with the same names as the standard
        // parameters, so session data {utm_source=mail} yields utm_source=mail.
        mUTMMapping = new UTMMapping();
        mUTMMapping.sourceKey = UTM_SOURCE_PARAM;
        mUTMMapping.campaignKey = UTM_CAMPAIGN_PARAM;
        mUTMMapping.mediumKey = UTM_MEDIUM_PARAM;
    }

    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * set utm mapping keys for markup. these are the keys which are used to get the custom session values in the google analytics.
     * By default its source, campaign and medium
     * @param sourceKey key for custom key for utm source
     * @param campaignKey key for custom key for utm campaign
     * @param mediumKey key for custom key for utm medium
     */
    public void setUTMMapping(String sourceKey, String campaignKey, String mediumKey) {
        // A null key turns off lookup of that parameter in getUTMUrl; for example
        // setUTMMapping("src", null, null) reads only the session key src and still sends its
        // value as utm_source.
        mUTMMapping.sourceKey = sourceKey;
        mUTMMapping.campaignKey = campaignKey;
        mUTMMapping.mediumKey = mediumKey;
    }

    @Override
    public void trackEvent(AnalyticsEvent analyticsEvent, EventDispatchCallback callback) {
        // Null or empty annotations give exactly one screen view, named by the event's
        // getEvent().getName().
        if (analyticsEvent.getAnnotations() == null || analyticsEvent.getAnnotations().length == 0) {
            trackGAScreenView(analyticsEvent);
            return;
        }

        // Each annotation sends its own hit, so an event with two annotations sends two hits.
        // trackEvents calls the callback once the whole batch is sent.
        for (Annotation annotation : analyticsEvent.getAnnotations()) {
            if (annotation instanceof GAScreenViewEvent) {
                trackGAScreenView((GAScreenViewEvent) annotation, analyticsEvent);
            } else if (annotation instanceof GACategoryEvent) {
                trackGAEvent((GACategoryEvent) annotation, analyticsEvent);
            } else if (annotation instanceof GATimingEvent) {
                trackGATiming((GATimingEvent) annotation, analyticsEvent);
            } else {
                // Unknown annotation types also fall back, so an event carrying two such
                // annotations sends two identical screen views.
                trackGAScreenView(analyticsEvent);
            }
        }
    }

    @Override
    public void trackEvents(Collection<? extends AnalyticsEvent> analyticsEvents, EventDispatchCallback callback) {
        for (AnalyticsEvent analyticsEvent : analyticsEvents) {
            trackEvent(analyticsEvent, callback);
        }
        // An empty collection still gets onSuccess at once; an exception from any trackEvent stops
        // the loop, and onSuccess is then not called.
        callback.onSuccess();
    }

    @Override
    public Set<Class<? extends Annotation>> getAnnotations() {
        return mAnnotations;
    }

    /*
    Internal methods for tracking
     */
    private void trackGAScreenView(AnalyticsEvent analyticsEvent) {
        String screenName = analyticsEvent.getEvent().getName();
        trackGAScreenView(screenName, analyticsEvent.getSessionData());
    }

    private void trackGAScreenView(GAScreenViewEvent annotation, AnalyticsEvent analyticsEvent) {
        String screenName;
        // An empty name means the event's own name is used; a non-empty one is passed through
        // Utils.resolveSessionKey.
        if (TextUtils.isEmpty(annotation.name())) {
            screenName = analyticsEvent.getEvent().getName();
        } else {
            screenName = Utils.resolveSessionKey(annotation.name());
        }
        trackGAScreenView(screenName, analyticsEvent.getSessionData());
    }

    private void trackGAScreenView(String screenName, Map<String, String> sessionData) {
        // The screen name stays set on the tracker and is sent with later hits too, until another
        // call sets it.
        mTracker.setScreenName(screenName);
        // start building hit for utm params
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // Unlike event and timing hits, the screen view does not copy session data onto the hit;
        // the data is read only for campaign values.
        String utmParams = getUTMUrl(sessionData);
        if (!TextUtils.isEmpty(utmParams)) {
            builder.setCampaignParamsFromUrl(utmParams);
        }

        mTracker.send(builder.build());

    }

    private void trackGAEvent(GACategoryEvent annotation, AnalyticsEvent analyticsEvent) {
        // Screen name, category and action are always resolved; an empty label becomes null
        // instead of being resolved.
        String screenName = Utils.resolveSessionKey(annotation.screenName());
        String category = Utils.resolveSessionKey(annotation.category());
        String action = Utils.resolveSessionKey(annotation.action());
        String label = TextUtils.isEmpty(annotation.label()) ? null : Utils.resolveSessionKey(annotation.label());
        long value = annotation.value();
        trackGAEvent(screenName, category, action, label, value, analyticsEvent.getSessionData());
    }

    private void trackGAEvent(String screenName, String category, String action, String label, long value, Map<String, String> sessionData) {
        // An empty screen name leaves the tracker's last screen in place, so the hit goes out
        // under whatever screen an earlier hit set.
        if (!TextUtils.isEmpty(screenName)) {
            mTracker.setScreenName(screenName);
        }
        // start building hit for utm params
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value)
                .setAll(sessionData);

        // set for utm tracking
        String utmParams = getUTMUrl(sessionData);
        if (!TextUtils.isEmpty(utmParams)) {
            builder.setCampaignParamsFromUrl(utmParams);
        }

        mTracker.send(builder.build());
    }

    private void trackGATiming(GATimingEvent annotation, AnalyticsEvent analyticsEvent) {
        String screenName = Utils.resolveSessionKey(annotation.screenName());
        String category = Utils.resolveSessionKey(annotation.category());
        // An empty name or label becomes null; the name goes to setVariable on the timing builder,
        // and the value is passed to setValue unchanged.
        String name = TextUtils.isEmpty(annotation.name()) ? null : Utils.resolveSessionKey(annotation.name());
        String label = TextUtils.isEmpty(annotation.label()) ? null : Utils.resolveSessionKey(annotation.label());
        long value = annotation.value();
        trackGATiming(screenName, category, value, name, label, analyticsEvent.getSessionData());
    }

    /**
     * The argument order differs from trackGAEvent: value comes before name and label.
     */
    private void trackGATiming(String screenName, String category, long value, String name, String label, Map<String, String> sessionData) {
        if (!TextUtils.isEmpty(screenName)) {
            mTracker.setScreenName(screenName);
        }
        // start building hit for utm params
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setLabel(label).setVariable(name)
                .setAll(sessionData);

        // set for utm tracking
        String utmParams = getUTMUrl(sessionData);
        if (!TextUtils.isEmpty(utmParams)) {
            builder.setCampaignParamsFromUrl(utmParams);
        }

        mTracker.send(builder.build());
    }

    private String getUTMUrl(Map<String, String> sessionData) {
        // Without session data, no campaign parameters are attached.
        if (sessionData == null) {
            return null;
        }
        // Lookup uses the mapped keys, but the URL below always uses the standard utm_source,
        // utm_campaign and utm_medium names.
        String source = mUTMMapping.sourceKey == null ? null : sessionData.get(mUTMMapping.sourceKey);
        String campaign = mUTMMapping.campaignKey == null ? null : sessionData.get(mUTMMapping.campaignKey);
        String medium = mUTMMapping.mediumKey == null ? null : sessionData.get(mUTMMapping.mediumKey);

        // Returning null when all three values are empty or missing makes the callers skip
        // setCampaignParamsFromUrl.
        if (TextUtils.isEmpty(source) && TextUtils.isEmpty(campaign) && TextUtils.isEmpty(medium)) {
            return null;
        }

        // build url
        Uri.Builder builder = new Uri.Builder();
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter(UTM_SOURCE_PARAM, source);
        }
        if (!TextUtils.isEmpty(campaign)) {
            builder.appendQueryParameter(UTM_CAMPAIGN_PARAM, campaign);
        }
        if (!TextUtils.isEmpty(medium)) {
            builder.appendQueryParameter(UTM_MEDIUM_PARAM, medium);
        }

        // With no scheme or path only the query is built: source mail and medium cpc, with
        // campaign missing, give ?utm_source=mail&utm_medium=cpc.
        return builder.build().toString();
    }

    /*
    Static methods for initialization
     */

    /**
     * Creates a new provider for google analytics tracking using the resource id of the xml
     * @param resId resource id for the xml
     * @return the created provider
     */
    public static GoogleAnalyticsProvider newProvider(int resId) {
        return new GoogleAnalyticsProvider(resId);
    }

    /**
     * Creates a new provider for google analytics tracking using the tracking id
     * @param trackingId tracking id for google analytics
     * @return the created provider
     */
    public static GoogleAnalyticsProvider newProvider(String trackingId) {
        return new GoogleAnalyticsProvider(trackingId);
    }

    /**
     * Creates a new provider for google analytics tracking using the tracker object
     * @param tracker tracker instance to be used for creating the provider
     * @return the created provider
     */
    public static GoogleAnalyticsProvider newProvider(Tracker tracker) {
        return new GoogleAnalyticsProvider(tracker);
    }

    @Override
    public Set<? extends EventValidationRule> getValidationRules() {
        // There are no validation rules, and callers receive null rather than an empty set.
        return null;
    }

    /**
     * Inner class holding the three session keys that getUTMUrl reads; the outer class writes its
     * private fields directly.
     */
    class UTMMapping {
        private String sourceKey;
        private String campaignKey;
        private String mediumKey;

        private UTMMapping() {
        }
    }
}
