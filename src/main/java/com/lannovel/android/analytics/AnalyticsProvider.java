/*
 * The contract a provider implements so dispatchers can hand it events one at a time or in
 * batches, together with the annotation types and validation rules it declares.
 */
package com.lannovel.android.analytics;

import com.lannovel.android.analytics.events.EventValidationRule;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.Set;

/**
 * A service events are sent to. It gets only the annotations it names in getAnnotations, and calls
 * the callback once a batch is sent.
 */
public interface AnalyticsProvider {

    void trackEvent(AnalyticsEvent analyticsEvent, EventDispatchCallback callback);

    void trackEvents(Collection<? extends AnalyticsEvent> analyticsEvents, EventDispatchCallback callback);

    Set<Class<? extends Annotation>> getAnnotations();

    /**
     * EventValidationRule declares no members, so a rule is only a marker type.
     */
    Set<? extends EventValidationRule> getValidationRules();
}
