/*
 * Sits in front of the real NetworkManager and holds back requests that the SubmissionPolicy turns
 * down. With the default policy, these are requests needing auth while no token is held and a
 * refresh is running. Async enqueue moves to the main thread before deciding, and rejected
 * requests wait in a priority queue. The refresh listener methods drive it: onTokenRefreshStarted
 * re-arms the ready latch, and onTokenRefreshFinished releases it and re-sends every held request
 * with auth headers. executeSync and TokenAuthenticator block on the same latch.
 */
package com.lannovel.android.api;

import android.os.Handler;
import android.os.Looper;

import com.lannovel.android.network.Authenticator;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.NetworkManager;
import com.lannovel.android.network.Request;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

final class QueuedNetworkManager implements NetworkManager, QDPListenerManager {

    private NetworkManager delegate;

    private SubmissionPolicy policy;

    private Queue<QueuedRequest> pending;

    /**
     * Starts at count one, so anything waiting on it blocks until the first flush, even if no
     * refresh has started.
     */
    CountDownLatch ready;

    public QueuedNetworkManager(NetworkManager delegate) {
        this(delegate, new DefaultSubmissionPolicy());
    }

    private QueuedNetworkManager(NetworkManager delegate, SubmissionPolicy submissionPolicy) {
        this.delegate = delegate;
        this.policy = submissionPolicy;
        this.pending = new PriorityQueue<QueuedRequest>();
        ready = new CountDownLatch(1);
    }


    @Override
    @SuppressWarnings("unchecked")
    public final <T> void enqueue(final Request request, final Callback<T> callback,
                                  final ResponseBodyConverter<T> converter) {
        // Off the main thread the request is posted, so the policy check and queue insert run
        // later on the main thread, not before enqueue returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(request, callback, converter);
                }
            });
        } else {
            dispatch(request, callback, converter);
        }

    }

    private <T> void dispatch(final Request request, final Callback<T> callback, final ResponseBodyConverter<T> converter) {
        if (policy.shouldSubmit(request)) {
            delegate.enqueue(request, callback, converter);
        } else {
            QueuedRequest queuedRequest = new QueuedRequest(request, callback, converter);
            enqueue(queuedRequest);
        }
    }

    @Override
    public final <T> Response<T> executeSync(Request request, ResponseBodyConverter<T> converter) throws NetworkException {
        // A held request blocks the calling thread until flush opens the latch, then gets auth
        // headers and runs; an interruption prints the trace and returns null instead of throwing.
        if (!policy.shouldSubmit(request)) {
            try {
                // block if needed
                ready.await();
                TokenManager.addAuthHeaders(request);
                return delegate.executeSync(request, converter);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return delegate.executeSync(request, converter);
        }
    }

    @SuppressWarnings("unchecked")
    private void enqueue(QueuedRequest queuedRequest) {
        // The queue orders entries by QueuedRequest.compareTo, that is Request.comparePriority,
        // and flush drains them in that order.
        pending.offer(queuedRequest);
    }

    @Override
    public final void cancel(Request request) {
        // A request still held is dropped without reaching the delegate; only requests already
        // submitted are cancelled there.
        boolean removed = removePending(request);
        if (!removed) {
            delegate.cancel(request);
        }
    }

    private synchronized boolean removePending(Request request) {
        Iterator<QueuedRequest> iterator = pending.iterator();
        while (iterator.hasNext()) {
            QueuedRequest next = iterator.next();
            // Matches by identity, so only the exact Request object passed to enqueue is removed.
            if (next.request == request) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setAuthenticator(Authenticator authenticator) {
        delegate.setAuthenticator(authenticator);
    }

    public final synchronized void reset() {
        // Only a released latch is replaced; a latch still at one is kept, so threads already
        // waiting stay on it.
        if (ready.getCount() == 0) {
            ready = new CountDownLatch(1);
        }
    }

    public final void flush() {
        // The latch opens before the queue drains, so blocked executeSync calls and authenticators
        // resume alongside the flushed requests.
        ready.countDown();
        /**
         * 1. Add auth headers
         * 2. Dispatch the requests async
         */
        while (true) {
            QueuedRequest queued = pending.poll();
            if (queued == null) {
                break;
            }
            TokenManager.addAuthHeaders(queued.request);
            if (queued.callback != null) {
                // Re-sending goes through enqueue and the policy again, so a request is held once
                // more if a new refresh has started by then.
                enqueue(queued.request, queued.callback, queued.converter);
            } else {
                enqueue(queued.request, null, null);
            }
        }
    }

    @Override
    public final void onTokenRefreshStarted() {
        reset();
    }

    @Override
    public final void onTokenRefreshFinished() {
        flush();
    }

    /**
     * Nothing to do here: finished follows, and flush sends the held requests, which then fail on
     * their own and reach their callers.
     */
    @Override
    public final void onTokenRefreshFailed() {
    }

    /**
     * Dropped requests never get a callback.
     */
    public final synchronized void clearPending() {
        pending.clear();
    }

    final class QueuedRequest<T> implements Comparable {
        private Request request;
        private Callback<T> callback;
        private ResponseBodyConverter<T> converter;

        @Override
        public final int compareTo(Object o) {
            QueuedRequest another = (QueuedRequest) o;
            return this.request.comparePriority(another.request);
        }

        QueuedRequest(Request request, Callback<T> callback, ResponseBodyConverter<T> converter) {
            this.request = request;
            this.callback = callback;
            this.converter = converter;
        }
    }
}
