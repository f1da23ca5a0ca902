/*
 * Runs when a step animation ends and writes the final values back into the view's package-visible
 * fields.
 */
package com.lannovel.android.selravo.base.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a step animation of CircleProgressStepsView: the fill rests on targetProgress and the ring
 * shows whether the last step is reached. An animation that a newer step has replaced changes
 * nothing.
 */
public final class StepAnimationEndListener extends AnimatorListenerAdapter {
    final CircleProgressStepsView view;
    final int step;

    public StepAnimationEndListener(CircleProgressStepsView view, int step) {
        this.view = view;
        this.step = step;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Compares against the step captured at construction; any later step turns this listener
        // into a no-op.
        if (view.currentStep != step) {
            return;
        }
        view.setProgress(view.targetProgress);
        view.animator = null;
        // Example: a targetProgress equal to maxProgress gives STATE_COMPLETE; anything lower
        // gives STATE_IN_PROGRESS.
        view.applyState(view.targetProgress >= view.maxProgress
                ? CircleProgressStepsView.STATE_COMPLETE : CircleProgressStepsView.STATE_IN_PROGRESS);
    }
}
