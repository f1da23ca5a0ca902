/*
 * A thin layer over DispatchDatabaseHelper that names the dispatch steps: every method passes its
 * arguments straight to one helper call, adding only the PENDING state for the pending queries and
 * the attempt limit for purging. Each instance owns its own helper, created from the context it is
 * given.
 */
package com.lannovel.android.analytics;

import android.content.Context;

import java.util.Collection;

/**
 * Where each stored event stands with each provider: NEW when tracked, PENDING once a dispatch
 * round takes it up, DISPATCHING while a provider has it. Sent events are flushed from the store.
 */
class DispatchStateManager {

    enum DispatchState {
        NEW, PENDING, DISPATCHING
    }

    /**
     * Dispatch attempts after which an event no provider has confirmed is dropped.
     */
    private static final int MAX_DISPATCH_ATTEMPTS = 5;

    private final DispatchDatabaseHelper mDatabaseHelper;

    DispatchStateManager(Context context) {
        mDatabaseHelper = new DispatchDatabaseHelper(context);
    }

    int getEventsCount(DispatchState state) {
        return mDatabaseHelper.getCount(state);
    }

    void setState(DispatchState fromState, DispatchState toState) {
        mDatabaseHelper.modifyState(fromState, toState);
    }

    void setState(Collection<? extends AnalyticsEvent> events, String providerId, DispatchState state) {
        mDatabaseHelper.setState(events, providerId, state);
    }

    void purgeEvents() {
        mDatabaseHelper.clearEvents(MAX_DISPATCH_ATTEMPTS);
    }

    boolean hasPendingEvents(String providerId) {
        return mDatabaseHelper.getCount(providerId, DispatchState.PENDING) > 0;
    }

    Collection<AnalyticsEvent> getPendingEvents(String providerId, int limit) {
        return mDatabaseHelper.getEvents(providerId, DispatchState.PENDING, limit);
    }

    void incrementDispatchAttemptCount(Collection<? extends AnalyticsEvent> events, String providerId) {
        mDatabaseHelper.incrementDispatchAttemptCount(events, providerId);
    }

    /**
     * Drops the provider's dispatch records of these events; an event goes with its last record.
     */
    void flushEvents(Collection<? extends AnalyticsEvent> events, String providerId) {
        mDatabaseHelper.clearEvents(events, providerId);
    }
}
