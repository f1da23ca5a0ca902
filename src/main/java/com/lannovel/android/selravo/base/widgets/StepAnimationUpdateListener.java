/*
 * Ignores the animator's values and only invalidates, so all drawing for each frame is left to the
 * view.
 */
package com.lannovel.android.selravo.base.widgets;

import android.animation.ValueAnimator;

/**
 * Redraws CircleProgressStepsView on each frame of a step animation.
 */
public final class StepAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleProgressStepsView view;

    public StepAnimationUpdateListener(CircleProgressStepsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
