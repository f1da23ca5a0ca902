/*
 * Draws a grey track circle, an arc over it for the filled share of maxProgress steps, and a white
 * label in the centre. ObjectAnimator can drive setProgress by its property name. Only the
 * fractional part of each step goes through the interpolator, so whole steps always land exactly
 * on their share of the ring. setProgress does not request a redraw, and the arc colour changes
 * only through applyState.
 */
package com.lannovel.android.selravo.base.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A ring divided into maxProgress steps, filled up to progress, with "step/steps" in its middle.
 * The owner animates "progress" from one step to the next, STEP_DURATION per step; within each
 * step the fill follows the interpolator. The ring turns from the progress colour to the complete
 * colour once the last step is reached.
 */
public class CircleProgressStepsView extends View {

    /**
     * The most steps the ring is divided into.
     */
    public static final int MAX_PROGRESS = 20;

    /**
     * Milliseconds the fill takes to move by one step.
     */
    public static final int STEP_DURATION = 300;

    public static final int STATE_IN_PROGRESS = 0;
    public static final int STATE_COMPLETE = 1;

    private static final int TRACK_COLOR = Color.parseColor("#DDDDDD");
    private static final int PROGRESS_COLOR = Color.parseColor("#1A73E8");
    private static final int COMPLETE_COLOR = Color.parseColor("#2E7D32");
    private static final int TEXT_COLOR = Color.WHITE;

    /**
     * The step the view is moving to, or showing once the animation has ended.
     */
    public int currentStep;

    /**
     * Where the fill comes to rest: currentStep, capped at MAX_PROGRESS.
     */
    public float targetProgress;

    public ObjectAnimator animator;

    public int state = STATE_IN_PROGRESS;

    /**
     * Starts at 1, and setMaxProgress keeps it within 1 to MAX_PROGRESS, which keeps the sweep
     * division in onDraw away from zero.
     */
    int maxProgress = 1;

    private float progress;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public CircleProgressStepsView(Context context) {
        super(context);
        init();
    }

    public CircleProgressStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        // Gives progressPaint its colour from the starting state; without this call it would have
        // none.
        applyState(state);
    }

    /**
     * The number of steps, at least 1 and at most MAX_PROGRESS.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, Math.min(maxProgress, MAX_PROGRESS));
        invalidate();
    }

    /**
     * Shapes the fill's move within each step.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * The animated property: the fill in steps, e.g. 2.5 is halfway from step 2 to step 3.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void applyState(int state) {
        this.state = state;
        progressPaint.setColor(state == STATE_COMPLETE ? COMPLETE_COLOR : PROGRESS_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A full stroke width is taken off each side so the stroke, which is centred on the oval's
        // edge, is not clipped by the view's bounds.
        float inset = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        // A view too small for the ring after padding and insets draws nothing at all, not even
        // the label.
        if (size <= 0) {
            return;
        }
        // Centres the square ring in the padded area. For example, a 200 by 100 content area with
        // a 6-pixel stroke gives size 88, a left offset of 56 and a top offset of 6.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ring.set(left, top, left + size, top + size);
        canvas.drawOval(ring, trackPaint);

        // Clamping to 0..maxProgress keeps an overshooting animator from sweeping backwards or
        // past a full circle.
        float shown = Math.max(0, Math.min(progress, maxProgress));
        int wholeSteps = (int) shown;
        // For example, with maxProgress 4 and progress 2.5 under a linear interpolator, filled is
        // 2.5 and the arc sweeps 360 × 2.5 / 4 = 225 degrees, starting from the top at -90.
        float filled = wholeSteps + interpolator.getInterpolation(shown - wholeSteps);
        canvas.drawArc(ring, -90, 360 * filled / maxProgress, false, progressPaint);

        // The label follows currentStep, not progress, so it changes only when the owner sets that
        // field; it is capped at maxProgress.
        String label = Math.min(currentStep, maxProgress) + "/" + maxProgress;
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the ring's centre.
        canvas.drawText(label, ring.centerX(), ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
