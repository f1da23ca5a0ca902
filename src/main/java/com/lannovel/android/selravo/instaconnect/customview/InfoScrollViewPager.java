/*
 * ViewPager that advances pages on a timer and pauses auto-scrolling while touched. A Handler
 * holding the pager weakly receives message 0, moves one page in the configured direction
 * (wrapping when cycle is set) and reschedules itself for interval plus the last scroll's
 * duration. ViewPager's private scroller is swapped by reflection for an InfoDurationScroller, and
 * the handler sets the auto factor before each automatic move and restores the swipe factor
 * afterwards. Touch dispatch cancels pending ticks on down and reschedules on up, while
 * slideBorderMode decides how drags on the first or last page are shared with the parent.
 * onMeasure wraps the height to the current page's child.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class InfoScrollViewPager
        extends ViewPager {
    /**
     * 0 moves back one page per tick and any other value moves forward; getDirection reports it as
     * 0 or 1.
     */
    int direction = 1;

    /**
     * When set, a tick past either end wraps to the other end; otherwise the pager stays where it
     * is.
     */
    boolean cycle = true;

    boolean borderAnimation = true;

    private double autoScrollDurationFactor = 1.0d;

    private double swipeScrollDurationFactor = 1.0d;

    /**
     * True while a tick was scheduled by attach or touch-up; a down event cancels auto-scroll only
     * when this is set.
     */
    private boolean scrollResumePending = false;

    private boolean scrollStoppedByTouch = false;

    private float lastTouchX = 0.0f;

    private float downTouchX = 0.0f;

    private long interval = 1500;

    private boolean stopScrollWhenTouch = true;

    /**
     * 0 leaves border pages alone, 1 jumps to the opposite end when dragging outward on the first
     * or last page, 2 lets the parent intercept such drags.
     */
    private int slideBorderMode = 0;

    private Handler autoScrollHandler;

    private InfoDurationScroller durationScroller = null;

    public InfoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public InfoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.autoScrollHandler = new AutoScrollHandler(this);
        replaceScroller();
    }

    public void setSwipeScrollDurationFactor(double d) {
        this.swipeScrollDurationFactor = d;
    }

    public void setAutoScrollDurationFactor(double d) {
        this.autoScrollDurationFactor = d;
    }

    /**
     * Removing message 0 first keeps at most one tick queued, so each call replaces the previous
     * schedule.
     */
    private void scheduleScroll(long l) {
        this.autoScrollHandler.removeMessages(0);
        this.autoScrollHandler.sendEmptyMessageDelayed(0, l);
    }

    // Swaps ViewPager's private scroller for one whose duration can be scaled
    private void replaceScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, hence get(null); if a field lookup fails, the stack trace
            // is printed and the stock scroller stays in place.
            this.durationScroller = new InfoDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, this.durationScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.scrollResumePending = true;
        // Each attach restarts the timer, with the first tick after interval ms.
        scheduleScroll(this.interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued ticks so the handler stops moving a detached pager.
        this.autoScrollHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (this.stopScrollWhenTouch) {
            // Action 0 is ACTION_DOWN and 1 below is ACTION_UP.
            if ((action == 0) && (this.scrollResumePending)) {
                this.scrollStoppedByTouch = true;
                this.scrollResumePending = false;
                this.autoScrollHandler.removeMessages(0);
            } else if ((ev.getAction() == 1) && (this.scrollStoppedByTouch)) {
                this.scrollResumePending = true;
                double d = this.interval;
                // Example: interval 1500 and a last scroll of 600 ms under auto factor 2.0 and
                // swipe factor 1.0 give 1500 + 600 / 2.0 * 1.0 = 1800 ms.
                d += this.durationScroller.getDuration() / this.autoScrollDurationFactor * this.swipeScrollDurationFactor;
                scheduleScroll((long) d);
            }
        }
        if ((this.slideBorderMode == 2) || (this.slideBorderMode == 1)) {
            this.lastTouchX = ev.getX();
            if (ev.getAction() == 0) {
                this.downTouchX = this.lastTouchX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // Equality counts here, so an unmoved touch on a border page also qualifies, including
            // the down event itself; mode 1 jumps only once the touch has moved.
            if (((currentItem == 0) && (this.downTouchX <= this.lastTouchX)) || ((currentItem == count - 1) && (this.downTouchX >= this.lastTouchX))) {
                if (this.slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Example: with five pages the jump from page 0 goes to 5 - 0 - 1 = 4, and
                    // from page 4 back to 0.
                    if ((count > 1) && (this.downTouchX != this.lastTouchX))
                        setCurrentItem(count - currentItem - 1, this.borderAnimation);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Outside the border cases the parent is kept from taking over the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public long getInterval() {
        return this.interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDirection() {
        return this.direction == 0 ? 0 : 1;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return this.slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the child whose index equals the current item and remeasures it with the pager's
        // own specs.
        View child = getChildAt(getCurrentItem());
        if (child != null)
            child.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the given height; AT_MOST caps the child's height, e.g. child 400 under
        // AT_MOST 300 gives 300; UNSPECIFIED takes the child's height, or 0 without a child.
        if (heightMode != MeasureSpec.EXACTLY) {
            int childHeight = child != null ? child.getMeasuredHeight() : 0;
            if (heightMode == MeasureSpec.AT_MOST)
                heightSize = Math.min(childHeight, heightSize);
            else
                heightSize = childHeight;
        }
        setMeasuredDimension(measuredWidth, heightSize);
    }

    /**
     * Holds the pager only weakly so queued ticks do not keep a discarded pager alive.
     */
    static final class AutoScrollHandler
            extends Handler {
        private final WeakReference<InfoScrollViewPager> pagerRef;

        public AutoScrollHandler(InfoScrollViewPager pager) {
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                InfoScrollViewPager pager = this.pagerRef.get();
                if (pager != null) {
                    // Automatic moves run at the auto factor; the swipe factor is restored below
                    // so user swipes in between keep their own speed.
                    pager.durationScroller.durationFactor = pager.autoScrollDurationFactor;
                    PagerAdapter adapter = pager.getAdapter();
                    int currentItem = pager.getCurrentItem();
                    int count;
                    if (adapter != null) {
                        count = adapter.getCount();
                        if (count > 1) {
                            if (pager.direction == 0)
                                currentItem--;
                            else
                                currentItem++;
                            if (currentItem < 0) {
                                if (pager.cycle)
                                    pager.setCurrentItem(count - 1, pager.borderAnimation);
                            } else if (currentItem == count) {
                                if (pager.cycle)
                                    pager.setCurrentItem(0, pager.borderAnimation);
                            } else
                                pager.setCurrentItem(currentItem, true);
                        }
                    }
                    pager.durationScroller.durationFactor = pager.swipeScrollDurationFactor;
                    // Runs on every tick, even with no adapter or a single page, so the timer
                    // never stops by itself; adding the last scroll's duration leaves interval ms
                    // after the animation.
                    pager.scheduleScroll(pager.interval + pager.durationScroller.getDuration());
                }
            }
        }
    }
}
