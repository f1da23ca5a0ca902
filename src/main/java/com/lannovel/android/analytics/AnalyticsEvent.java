/*
 * A read-only record made only through its nested Builder: the builder takes the event and session
 * id up front, optionally takes session data and annotations, and build() passes all four to the
 * private constructor.
 */
package com.lannovel.android.analytics;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * An event with the session it happened in and the annotations that tell providers how to send it.
 */
public class AnalyticsEvent {

    private Event event;
    private String sessionId;
    private Map<String, String> sessionData;
    private Annotation[] annotations;

    /**
     * The map and array are kept exactly as the builder held them, so changing them after build()
     * shows through in the event; fields never set on the builder stay null.
     */
    private AnalyticsEvent(Builder builder) {
        event = builder.event;
        sessionId = builder.sessionId;
        sessionData = builder.sessionData;
        annotations = builder.annotations;
    }

    public Event getEvent() {
        return event;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, String> getSessionData() {
        return sessionData;
    }

    public Annotation[] getAnnotations() {
        return annotations;
    }

    public static class Builder {
        private Event event;
        private String sessionId;
        private Map<String, String> sessionData;
        private Annotation[] annotations;

        public Builder(Event event, String sessionId) {
            this.event = event;
            this.sessionId = sessionId;
        }

        public Builder setSessionData(Map<String, String> sessionData) {
            this.sessionData = sessionData;
            return this;
        }

        public Builder setAnnotations(Annotation[] annotations) {
            this.annotations = annotations;
            return this;
        }

        public AnalyticsEvent build() {
            return new AnalyticsEvent(this);
        }
    }
}
