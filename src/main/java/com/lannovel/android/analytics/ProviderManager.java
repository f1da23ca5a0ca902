/*
 * Holds analytics providers in a HashMap keyed by provider id; the dispatcher reads them through
 * getProvider and getSnapshot. No method is synchronized. getSnapshot returns a live read-only
 * view, so later adds and removes show through it, while getProviders returns a copy of the
 * values.
 */
package com.lannovel.android.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProviderManager {

    private static final String TAG = "ProviderManag";

    private Map<String, AnalyticsProvider> mProviders = new HashMap<>();

    /**
     * Adding a provider under an existing id replaces the earlier provider.
     */
    public void addProvider(String providerId, AnalyticsProvider analyticsProvider) {
        mProviders.put(providerId, analyticsProvider);
    }

    public void addProviders(Map<String, AnalyticsProvider> analyticsProviders) {
        mProviders.putAll(analyticsProviders);
    }

    /**
     * Throws IllegalArgumentException for an id with no provider instead of returning null.
     */
    public AnalyticsProvider removeProvider(String providerId) {
        AnalyticsProvider analyticsProvider = mProviders.remove(providerId);
        if (analyticsProvider == null) {
            throw new IllegalArgumentException("Attempting to remove provider which was not added for id: " + providerId);
        }
        return analyticsProvider;
    }

    public void clear() {
        mProviders.clear();
    }

    public AnalyticsProvider getProvider(String providerId) {
        return mProviders.get(providerId);
    }

    public Map<String, AnalyticsProvider> getSnapshot() {
        return Collections.unmodifiableMap(mProviders);
    }

    public List<AnalyticsProvider> getProviders() {
        return new ArrayList<>(mProviders.values());
    }
}
