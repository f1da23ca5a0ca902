/*
 * A process-wide singleton that stamps each tracked event with the session's id and a copy of its
 * attributes, stores it against a snapshot of the registered provider ids, and makes sure a
 * dispatch is scheduled. Its ProviderManager is shared with the dispatch chain, which the
 * constructor builds once and sets up, with the batch limit and a state reset, before any event
 * can be tracked.
 */
package com.lannovel.android.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;

/**
 * Entry point of the analytics library: events tracked here are stored in LannovelAnalytics.db
 * for every registered provider and sent to them in batches, DISPATCH_DELAY after the first one
 * waiting (or at once when the app's UI is hidden); sent events are removed from the store.
 */
public class AnalyticsManager {

    /**
     * Events handed to a provider in one batch.
     */
    static final int DISPATCH_LIMIT = 20;
    /**
     * 30 * 1000 milliseconds, so a scheduled dispatch runs 30 seconds after it is posted.
     */
    static final long DISPATCH_DELAY = 30 * 1000;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance published by
     * another thread.
     */
    static volatile AnalyticsManager sInstance;

    private final Context mAppContext;
    private final SessionManager mSessionManager = new SessionManager();
    private final ProviderManager mProviderManager = new ProviderManager();
    private final EventsDispatcher mDispatcher;

    private AnalyticsManager(Context context) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held for the life of the process.
        mAppContext = context.getApplicationContext();
        mDispatcher = new EventDispatcherWrapper(mAppContext, new DelayedEventsDispatcher(mAppContext, mProviderManager), mProviderManager);
        mDispatcher.setDispatchLimit(DISPATCH_LIMIT);
        // Batches a provider had when the app last stopped are sent again.
        mDispatcher.resetState();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AnalyticsManager.class) {
                if (sInstance == null) {
                    sInstance = new AnalyticsManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Null until getInstance has run.
     */
    public static Context getAppContext() {
        return sInstance == null ? null : sInstance.mAppContext;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public void addProvider(String providerId, AnalyticsProvider provider) {
        mProviderManager.addProvider(providerId, provider);
    }

    /**
     * Stores the event, with the session's id and attributes, for each provider registered now.
     */
    public void trackEvent(Event event, Annotation... annotations) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent.Builder(event, mSessionManager.getSessionId())
                .setSessionData(mSessionManager.getAttributes())
                .setAnnotations(annotations)
                .build();
        String[] providerIds = mProviderManager.getSnapshot().keySet().toArray(new String[0]);
        EventDatabaseHelper.getInstance(mAppContext).insertEvent(analyticsEvent, providerIds);
        // A dispatch is scheduled only when none is pending, so events tracked during the wait
        // join the batch already scheduled instead of pushing it back.
        if (!mDispatcher.isDispatchPending()) {
            mDispatcher.scheduleNextDispatch();
        }
    }

    /**
     * Dispatches once, DISPATCH_DELAY after it is scheduled.
     */
    static final class DelayedEventsDispatcher extends EventsDispatcher implements Runnable {
        /**
         * Posting to the main looper makes run(), and so dispatchEvents, execute on the main
         * thread whatever thread scheduled it.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private volatile boolean mPending;

        DelayedEventsDispatcher(Context context, ProviderManager providerManager) {
            super(context, providerManager);
        }

        @Override
        public void run() {
            // Cleared before dispatching so that an event tracked during or after this run
            // schedules a fresh dispatch.
            mPending = false;
            dispatchEvents();
        }

        @Override
        protected void cancelNextDispatch() {
            mHandler.removeCallbacks(this);
            mPending = false;
        }

        @Override
        protected void scheduleNextDispatch() {
            mPending = true;
            mHandler.postDelayed(this, DISPATCH_DELAY);
        }

        @Override
        protected boolean isDispatchPending() {
            return mPending;
        }
    }
}
