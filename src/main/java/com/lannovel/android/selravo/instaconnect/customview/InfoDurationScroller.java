/*
 * Scroller that multiplies each duration passed to startScroll by durationFactor, which its owner
 * may change between scrolls; e.g. 250 ms at factor 2.0 becomes 500 ms, truncated to an int.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class InfoDurationScroller
        extends Scroller {
    double durationFactor = 1.0d;

    public InfoDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * this.durationFactor));
    }
}
