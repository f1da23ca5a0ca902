/*
 * Wraps another EventsDispatcher and forwards count, state and scheduling calls to it. It
 * registers with the application context for memory callbacks. When the UI is hidden and the
 * wrapped dispatcher has a dispatch pending, it cancels that scheduled dispatch and sends events
 * at once. mOffset thins out these triggers so that only every mOffset-th qualifying callback
 * dispatches.
 */
package com.lannovel.android.analytics;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

class EventDispatcherWrapper extends EventsDispatcher implements ComponentCallbacks2 {

    private static final String TAG = EventDispatcherWrapper.class.getSimpleName();
    private static final int DEFAULT_OFFSET = 1;

    private Context mContext;
    private EventsDispatcher mEventDispatcher;

    /**
     * Counts qualifying callbacks since the last triggered dispatch; mOffset is the threshold.
     */
    private int mOffset = DEFAULT_OFFSET;
    private int mCurrentCount;

    EventDispatcherWrapper(Context context, EventsDispatcher eventsDispatcher, ProviderManager providerManager) {
        super(context, providerManager);
        mContext = context.getApplicationContext();
        mEventDispatcher = eventsDispatcher;
        mContext.registerComponentCallbacks(this);
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    @Override
    int getNewEventsCount() {
        return mEventDispatcher.getNewEventsCount();
    }

    @Override
    void setDispatchLimit(int dispatchLimit) {
        // Both this object and the wrapped dispatcher keep their own limit, so both are updated.
        super.setDispatchLimit(dispatchLimit);
        mEventDispatcher.setDispatchLimit(dispatchLimit);
    }

    @Override
    void resetState() {
        mEventDispatcher.resetState();
    }

    @Override
    protected void cancelNextDispatch() {
        mEventDispatcher.cancelNextDispatch();
    }

    @Override
    protected void scheduleNextDispatch() {
        mEventDispatcher.scheduleNextDispatch();
    }

    @Override
    protected boolean isDispatchPending() {
        return mEventDispatcher.isDispatchPending();
    }

    @Override
    public void onTrimMemory(int level) {
        // Dispatch pending events right away once the app's UI goes to the background
        if (level == TRIM_MEMORY_UI_HIDDEN && mEventDispatcher.isDispatchPending()) {
            // With mOffset 3, the first two qualifying callbacks return early and the third resets
            // the count and dispatches. With mOffset at 1 or below, every qualifying callback
            // dispatches.
            ++mCurrentCount;

            if (mCurrentCount < mOffset) {
                return;
            } else {
                mCurrentCount = 0;
            }
            // Cancelling first keeps the scheduled dispatch from also running after this immediate
            // one.
            mEventDispatcher.cancelNextDispatch();
            mEventDispatcher.dispatchEvents();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
