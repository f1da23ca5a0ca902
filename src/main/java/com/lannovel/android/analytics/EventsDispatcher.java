/*
 * Moves stored events through dispatch states and hands them to each provider in batches. Database
 * work runs on a HandlerThread created on demand by dispatchToThreadHandler, which counts queued
 * tasks and quits the thread when none remain. Provider calls run on the main thread. A dispatch
 * promotes NEW events, then per provider takes up to mDispatchLimit pending events, marks them
 * DISPATCHING and posts trackEvents together with a 60-second timeout. onSuccess cancels the
 * timeout, flushes the batch and sends the next one; the timeout returns the batch to PENDING.
 * Subclasses control scheduling through the three abstract methods.
 */
package com.lannovel.android.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

abstract class EventsDispatcher {

    private static final String TAG = EventsDispatcher.class.getSimpleName();
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 60 * 1000 ms, so a batch waits 60 seconds for onSuccess.
     */
    private static final long DISPATCH_TIMEOUT = 60 * 1000;

    private ProviderManager mProviderManager;
    private DispatchStateManager mStateManager;
    private volatile Handler mThreadHandler;
    /**
     * Number of tasks that have been posted but not yet finished; WrapperRunnable decrements it.
     */
    private AtomicInteger mDispatchCount = new AtomicInteger();
    private final Object mThreadHandlerLock = new Object();

    private int mDispatchLimit;

    abstract protected void cancelNextDispatch();

    abstract protected void scheduleNextDispatch();

    abstract protected boolean isDispatchPending();

    EventsDispatcher(Context context, ProviderManager providerManager) {
        mProviderManager = providerManager;
        mStateManager = new DispatchStateManager(context);
    }

    int getNewEventsCount() {
        return mStateManager.getEventsCount(DispatchStateManager.DispatchState.NEW);
    }

    void setDispatchLimit(int dispatchLimit) {
        mDispatchLimit = dispatchLimit;
    }

    void resetState() {
        // Runs on the worker thread, so the state change is ordered with queued dispatch and flush
        // work.
        dispatchToThreadHandler(new Runnable() {
            @Override
            public void run() {
                mStateManager.setState(DispatchStateManager.DispatchState.DISPATCHING, DispatchStateManager.DispatchState.PENDING);
            }
        });
    }

    protected void dispatchEvents() {
        dispatchToThreadHandler(new Runnable() {
            @Override
            public void run() {
                dispatchEventsInternal();
            }
        });
    }

    /**
     * Creating the handler, incrementing the count and posting all happen under the lock that
     * WrapperRunnable uses to quit. As a result, the looper cannot quit between the post and the
     * task running.
     */
    private void dispatchToThreadHandler(Runnable runnable) {
        synchronized (mThreadHandlerLock) {
            ensureThreadHandler();
            mDispatchCount.incrementAndGet();
            mThreadHandler.post(new WrapperRunnable(runnable));
        }
    }

    private void dispatchEventsInternal() {
        // getSnapshot returns a read-only view of the provider map, not a copy.
        Map<String, AnalyticsProvider> providerDataSnapshot = mProviderManager.getSnapshot();
        mStateManager.purgeEvents();
        mStateManager.setState(DispatchStateManager.DispatchState.NEW, DispatchStateManager.DispatchState.PENDING);
        for (Map.Entry<String, AnalyticsProvider> entry : providerDataSnapshot.entrySet()) {
            dispatchEvents(entry.getKey());
        }
    }

    /**
     * Sends one batch for this provider. Later batches follow from InternalCallback.onSuccess,
     * which calls back here until no pending events remain.
     */
    private void dispatchEvents(final String providerId) {
        if (!mStateManager.hasPendingEvents(providerId)) {
            return;
        }
        final Collection<AnalyticsEvent> events = mStateManager.getPendingEvents(providerId, mDispatchLimit);
        mStateManager.setState(events, providerId, DispatchStateManager.DispatchState.DISPATCHING);
        // The attempt is counted before sending, so a batch that times out still counts as tried.
        mStateManager.incrementDispatchAttemptCount(events, providerId);
        final AnalyticsProvider provider = mProviderManager.getProvider(providerId);

        List<AnalyticsEvent> filteredEvents = new ArrayList<>();
        for (AnalyticsEvent event : events) {
            // Each event is rebuilt so that only the annotations this provider declares reach it.
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(event.getEvent(), event.getSessionId())
                    .setSessionData(event.getSessionData())
                    .setAnnotations(Utils.getFilteredAnnotations(event.getAnnotations(), provider.getAnnotations()));
            filteredEvents.add(builder.build());
        }
        // The batch object is shared by the provider, the callback and the timeout, so it is made
        // read-only.
        final List<AnalyticsEvent> eventList = Collections.unmodifiableList(filteredEvents);

        final Runnable dispatchTimeoutRunnable = new DispatchTimeoutRunnable(providerId, eventList);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                provider.trackEvents(eventList, new InternalCallback(providerId, eventList, dispatchTimeoutRunnable));
            }
        });
        // If onSuccess does not arrive within 60 seconds, the timeout puts the batch back to
        // PENDING.
        sMainHandler.postDelayed(dispatchTimeoutRunnable, DISPATCH_TIMEOUT);
    }

    /**
     * Starts a new thread, named after the runtime subclass, each time the previous one has quit.
     */
    private void ensureThreadHandler() {
        if (mThreadHandler == null) {
            synchronized (mThreadHandlerLock) {
                HandlerThread thread = new HandlerThread(getClass().getSimpleName());
                thread.start();
                mThreadHandler = new Handler(thread.getLooper());
            }
        }
    }

    class WrapperRunnable implements Runnable {

        private Runnable mRunnable;

        private WrapperRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            if (mRunnable != null) {
                mRunnable.run();
            }

            // Stop the worker thread once no queued work is left. The count falls under the lock, so
            // a task posted meanwhile keeps the looper running.
            synchronized (mThreadHandlerLock) {
                // After the last queued task finishes, the looper quits and the handler is
                // cleared, so the next post creates a new thread.
                if (mDispatchCount.decrementAndGet() == 0) {
                    mThreadHandler.getLooper().quit();
                    mThreadHandler = null;
                }
            }
        }
    }

    /**
     * Handles a provider's success report: it removes the pending timeout, then on the worker
     * thread flushes the batch and sends the provider's next batch.
     */
    class InternalCallback implements EventDispatchCallback {

        private String mProviderId;
        private Collection<AnalyticsEvent> mEvents;
        private Runnable mRunnable;

        public InternalCallback(String providerId, Collection<AnalyticsEvent> events, Runnable runnable) {
            mProviderId = providerId;
            mEvents = events;
            mRunnable = runnable;
        }

        @Override
        public void onSuccess() {
            if (mRunnable != null) {
                sMainHandler.removeCallbacks(mRunnable);
            }
            dispatchToThreadHandler(new Runnable() {
                @Override
                public void run() {
                    mStateManager.flushEvents(mEvents, mProviderId);
                    dispatchEvents(mProviderId);
                }
            });
        }
    }

    /**
     * Runs on the main thread after DISPATCH_TIMEOUT and moves the state change onto the worker
     * thread.
     */
    class DispatchTimeoutRunnable implements Runnable {

        private String mProviderId;
        private Collection<AnalyticsEvent> mEvents;

        public DispatchTimeoutRunnable(String providerId, Collection<AnalyticsEvent> events) {
            mProviderId = providerId;
            mEvents = events;
        }

        @Override
        public void run() {
            dispatchToThreadHandler(new Runnable() {
                @Override
                public void run() {
                    mStateManager.setState(mEvents, mProviderId, DispatchStateManager.DispatchState.PENDING);
                }
            });
        }
    }
}
