package com.lannovel.android.selravo.base.widgets;

import android.animation.ValueAnimator;

/**
 * Redraws CircleProgressStepsView on each frame of a step animation.
 */
public final class CircleProgressStepsView$2 implements ValueAnimator.AnimatorUpdateListener {
    final CircleProgressStepsView view;

    public CircleProgressStepsView$2(CircleProgressStepsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
