/*
 * Stand-in for Google Analytics' HitBuilders (play-services-analytics, which no registry serves):
 * builds a hit as the map of Measurement Protocol parameters that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            values.put(name, value);
            return (T) this;
        }

        /** Custom parameters; a null map adds none. */
        @SuppressWarnings("unchecked")
        public T setAll(Map<String, String> params) {
            if (params != null) {
                values.putAll(params);
            }
            return (T) this;
        }

        /** The utm_source, utm_medium and utm_campaign parameters of url as campaign fields. */
        public T setCampaignParamsFromUrl(String url) {
            // Only three campaign fields are read here; the real builder also reads others, such
            // as utm_term, utm_content and gclid.
            Uri uri = Uri.parse(url);
            set("&cs", uri.getQueryParameter("utm_source"));
            set("&cm", uri.getQueryParameter("utm_medium"));
            return set("&cn", uri.getQueryParameter("utm_campaign"));
        }

        public Map<String, String> build() {
            return new HashMap<>(values);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }
}
