/*
 * Advances a ViewPager one page at a time every five seconds and pauses while the user touches it.
 * A Timer thread runs the scroll task, which acts only while the running flag is set, and posts
 * the page change to a main-looper Handler. Touch-down or move clears the flag. Lifting or
 * cancelling sends a delayed handler message that sets the flag again. Call start once after
 * construction and stop when finished; stop detaches and releases the pager and the handler.
 */
package com.lannovel.android.selravo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollHelper implements View.OnTouchListener
{
    private ViewPager pager;
    private Timer timer;
    private TimerTask scrollTask;
    private boolean running;
    private final int messageWhat = 1;
    /**
     * Milliseconds to wait after the finger lifts before auto-scrolling resumes.
     */
    private long resumeDelay = 1000l;

    // Resumes auto scrolling once the delayed message after a touch arrives
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == messageWhat)
                running = true;
        }
    };

    public AutoScrollHelper(ViewPager pager) {
        // The timer keeps firing while scrolling is paused; each run is skipped until running is
        // true again.
        scrollTask = new TimerTask() {
            @Override
            public final void run() {
                if (running) {
                    scrollToNext();
                }
            }
        };
        this.pager = pager;
        this.pager.setOnTouchListener(this);
    }

    private TimerTask newScrollTask()
    {
        scrollTask = new TimerTask() {
            @Override
            public final void run() {
                if (running) {
                    scrollToNext();
                }
            }
        };

        return scrollTask;
    }

    public final void start()
    {
        // Schedules only when no timer exists, so repeated calls don't add a second schedule. The
        // first scroll happens 5000 ms after start, then every 5000 ms.
        if (null == timer)
        {
            running = true;
            timer = new Timer();
            timer.scheduleAtFixedRate(scrollTask, 5000, 5000);
        }
    }

    public final void scrollToNext()
    {
        // The timer task runs on the Timer's own thread, so the ViewPager change is posted to the
        // main looper.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (pager != null && pager.getAdapter().getCount() > 0) {
                    // Wraps around to the first page. For example, with 3 pages and current item
                    // 2, (2 + 1) % 3 gives 0.
                    int nextItem = (pager.getCurrentItem() + 1) % pager.getAdapter().getCount();
                    pager.setCurrentItem(nextItem, true);
                }
            }
        });
    }

    public final void stop()
    {
        running = false;
        if (null != timer)
        {
            timer.cancel();
            timer.purge();

            boolean isTimerTaskRun = scrollTask.cancel();
            if (!isTimerTaskRun) {
                timer = new Timer();
                timer.schedule(newScrollTask(),100, 100);
            }

            timer = null;
        }

        // Once the pager and handler are cleared, this instance can't be used again; a new helper
        // is needed.
        pager.setOnTouchListener(null);
        pager = null;

        if (handler != null) {
            handler.removeMessages(messageWhat);
            handler = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touching pauses at once and drops any pending resume, so a long drag stays
                // paused.
                if (running || handler.hasMessages(messageWhat)) {
                    handler.removeMessages(messageWhat);
                    running = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the message first restarts the delay, so only the latest lift schedules
                // the resume.
                handler.removeMessages(messageWhat);
                handler.sendEmptyMessageDelayed(messageWhat, resumeDelay);
                break;
        }

        // Returning false passes the event on to the ViewPager, so manual swiping still works.
        return false;
    }
}
