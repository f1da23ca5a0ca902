/*
 * Draws a row of numStars rounded boxes, each outlined and filled left to right in proportion to a
 * float rating, with the rating printed as "0.0" text after the last box. Layout is deferred to
 * the first onDraw, which computes the box geometry from the view width and builds the segment
 * list once. Later draws reuse that list. setRating and touch events change rating, then
 * updateSegments recomputes each box's fill and notifies the listener. Touch input therefore has
 * effect only after the first draw.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannovel.android.selravo.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ColorRatingBar extends View {

    /**
     * One box: bounds in view pixels, color taken from rating_colors by index, and fillAmount from
     * 0 up to stepSize.
     */
    final class RatingSegment {
        Rect bounds;
        int color;
        float fillAmount = 0.0f;
    }

    private final int maxWidth = 200;
    private final int maxHeight = 200;
    private final int defaultSize = 30;
    int viewWidth;
    int viewHeight;
    int boxWidth;
    int boxHeight;
    private float rating = 0f;
    int boxSpacing;
    int numStars;
    int verticalPadding;
    int segmentWidth;
    ArrayList<RatingSegment> segments;
    ColorRatingChangeListener ratingChangeListener;
    int cornerRadius;
    float strokeWidth;
    /**
     * The rating value one full box stands for. Fill width is scaled by fillAmount / stepSize.
     */
    float stepSize;
    /**
     * When true, onTouchEvent returns false without changing the rating.
     */
    boolean disabled;
    String ratingColors[];

    public ColorRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        numStars = 5;
        viewWidth = 0;
        viewHeight = 0;
        boxWidth = 0;
        boxHeight = 0;
        boxSpacing = 0;
        verticalPadding = 5;
        segmentWidth = 0;
        cornerRadius = 0;
        strokeWidth = 2.0f;
        stepSize = 1.0f;
        ratingColors = null;
        segments = new ArrayList<ColorRatingBar.RatingSegment>();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ColorRatingBar);
        boxHeight = attributes.getDimensionPixelOffset(R.styleable.ColorRatingBar_box_height, 50);
        boxWidth = attributes.getDimensionPixelOffset(R.styleable.ColorRatingBar_box_height, 50);
        boxSpacing = attributes.getDimensionPixelOffset(R.styleable.ColorRatingBar_box_space, 10);
        numStars = attributes.getInt(R.styleable.ColorRatingBar_numStars, 5);
        rating = attributes.getFloat(R.styleable.ColorRatingBar_rating, 0.0f);
        // Read as a plain int, not as a density-scaled dimension.
        cornerRadius = attributes.getInt(R.styleable.ColorRatingBar_corner_radius, 5);
        strokeWidth = attributes.getFloat(R.styleable.ColorRatingBar_box_stroke, 2.0f);
        stepSize = attributes.getFloat(R.styleable.ColorRatingBar_step_size, 1.0f);
        // Every constructor loads ratingColors, and onDraw reads its length.
        this.ratingColors = getResources().getStringArray(R.array.rating_colors);
        disabled = attributes.getBoolean(R.styleable.ColorRatingBar_disable_rating, false);
        invalidate();
    }

    /**
     * Without attributes the hard-coded defaults stay: box size, spacing and corner radius are 0,
     * the rating is 0, and touch is enabled. With boxHeight 0, onDraw takes the height from the
     * view.
     */
    public ColorRatingBar(Context context) {
        super(context);
        numStars = 5;
        viewWidth = 0;
        viewHeight = 0;
        boxWidth = 0;
        boxHeight = 0;
        boxSpacing = 0;
        verticalPadding = 5;
        segmentWidth = 0;
        cornerRadius = 0;
        strokeWidth = 2.0f;
        stepSize = 1.0f;
        ratingColors = null;
        segments = new ArrayList<ColorRatingBar.RatingSegment>();
        this.ratingColors = getResources().getStringArray(R.array.rating_colors);
    }

    public ColorRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        numStars = 5;
        viewWidth = 0;
        viewHeight = 0;
        boxWidth = 0;
        boxHeight = 0;
        boxSpacing = 0;
        verticalPadding = 5;
        segmentWidth = 0;
        cornerRadius = 0;
        strokeWidth = 2.0f;
        stepSize = 1.0f;
        ratingColors = null;
        segments = new ArrayList<ColorRatingBar.RatingSegment>();
        this.ratingColors = getResources().getStringArray(R.array.rating_colors);
    }

    /**
     * Affects layout only if called before the first draw, because segments are built once.
     */
    public void setNumStars(int numStars) {
        this.numStars = numStars;
    }

    public void setOnRatingChangeListener(ColorRatingChangeListener listener) {
        this.ratingChangeListener = listener;
    }

    public void setRating(float rating) {
        this.rating = rating;
        // After the first draw the boxes are filled again for the new rating.
        updateSegments();
        invalidate();
    }

    /**
     * Values below one step report 0. For example, with step 1 a rating of 0.6 returns 0 while
     * getRatingText gives "0.6".
     */
    public float getRating() {
        if (rating < stepSize) {
            return 0f;
        } else {
            return rating;
        }

    }

    public String getRatingText() {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(rating);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs while viewWidth is still 0, that is, on the first draw. It fixes geometry and
        // creates the segments.
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
            // When a box height is set, it serves as the row height. boxHeight then becomes that
            // height minus padding above and below, so 50 gives 40.
            if (boxHeight == 0) {
                viewHeight = getHeight();
            } else {
                viewHeight = boxHeight;
            }
            boxHeight = viewHeight - (2 * verticalPadding);
            // One sixth of the width goes to gaps and five sixths to boxes, each split into
            // numStars + 1 slots so that one slot is left for the text. For width 600 and 5 stars,
            // the spacing is 16 and each box is 83 wide. Box 0 spans 16–99, box 4 spans 412–495,
            // and the text starts at 511.
            boxSpacing = (viewWidth / 6) / (numStars + 1);
            boxWidth = ((viewWidth / 6) * 5) / (numStars + 1);
            segmentWidth = maxWidth / (numStars + 1);
            for (int i = 0; i < numStars; i++) {
                int startX = i * boxWidth, offsetX = (i + 1) * boxSpacing, startY = verticalPadding;
                Rect bounds = new Rect(startX + offsetX, startY, startX + offsetX + boxWidth, startY + boxHeight);
                RatingSegment segment = new RatingSegment();
                segment.bounds = bounds;
                // Boxes beyond the colour array keep color 0.
                if (i < this.ratingColors.length) {
                    segment.color = Color.parseColor(ratingColors[i]);
                }
                // Initial fill with step 1 and rating 2.5: boxes 0 and 1 are full, box 2 gets 0.5,
                // and boxes 3 and 4 would be negative, so they are clamped to 0.
                if ((i + stepSize) > rating) {
                    segment.fillAmount = rating - i;
                    if (segment.fillAmount < 0) {
                        segment.fillAmount = 0;
                    }
                } else {
                    segment.fillAmount = stepSize;
                }
                segments.add(segment);

            }
            // Requests another pass, while the segments just built are also drawn below in this
            // same pass.
            invalidate();
        }
        Rect lastBounds = null;
        for (RatingSegment segment : this.segments) {
            int currentColor = segment.color;
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            RectF r = new RectF(segment.bounds);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(currentColor);
            // Partial fill scales the box width. An 83 px box at fillAmount 0.5 with step 1 fills
            // 41 px.
            float width = (segment.bounds.width()) * (segment.fillAmount / stepSize);
            Rect bounds = new Rect(segment.bounds.left, segment.bounds.top, segment.bounds.left + (int) width,
                    segment.bounds.bottom);
            r = new RectF(bounds);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
            lastBounds = segment.bounds;
        }
        if (lastBounds != null) {
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setAntiAlias(true);
            // Text size is half the box height, and the baseline sits a quarter of that height
            // above the box bottom. A 40 px box gives size 20 and a baseline at 5 + 40 - 10 = 35.
            float textheight = lastBounds.height() / 2.0f;
            float textYPoint = verticalPadding + (lastBounds.height() - textheight / 2);
            textPaint.setTextSize(textheight);
            DecimalFormat df = new DecimalFormat("0.0");
            String ratingText = df.format(rating);
            if (rating >= stepSize) {
                ratingText = df.format(rating);
            }
            canvas.drawText(ratingText, lastBounds.right + this.boxSpacing, textYPoint, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so parent views can handle it.
        if (disabled) {
            return false;
        }
        int action = event.getAction();
        // A press outside every box keeps the rating, but updateSegments still runs and the
        // listener is still notified.
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < segments.size(); i++) {
                RatingSegment segment = segments.get(i);
                if (segment.bounds.contains(x, y)) {
                    // Touching box i sets rating (i + 1) × step. With step 1, box 2 gives 3.0 and
                    // updateSegments fills boxes 0-2.
                    this.rating = (i + 1) * stepSize;
                    break;
                }
            }
            updateSegments();
            invalidate();
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < segments.size(); i++) {
                RatingSegment segment = segments.get(i);
                if (segment.bounds.contains(x, y)) {
                    // percent is the touch position across the box, from 0 to 1. Only box 0 uses
                    // it: dragging left of 90% of its width sets the rating to 0, so the user can
                    // clear the rating. On an 83 px box, x 40 px in gives 0.48, which sets 0.
                    float percent = (x - segments.get(i).bounds.left) / (float) segments.get(i).bounds.width();
                    if (percent < 0.9 && i == 0) {
                        this.rating = 0;
                    } else {
                        this.rating = (i + 1) * stepSize;
                    }
                    break;
                }
            }
            // Needs at least one segment, i.e. a completed first draw. Past the last box, 5 stars
            // give 5, filling all five.
            if (x > segments.get(segments.size() - 1).bounds.right) {
                this.rating = numStars * stepSize;
            }
            updateSegments();
            invalidate();
            return true;
        }
        return true;
    }

    /**
     * Called from setRating as well as from touch, so the listener fires on programmatic changes
     * too.
     */
    private void updateSegments() {
        for (int i = 0; i < segments.size(); i++) {
            // As in onDraw: box i is full once rating ≥ (i + 1) × step, and its partial fill is
            // rating - i × step.
            if ((i + 1) * stepSize > this.rating) {
                segments.get(i).fillAmount = rating - i * stepSize;
                if (segments.get(i).fillAmount < 0) {
                    segments.get(i).fillAmount = 0f;
                }
            } else {
                segments.get(i).fillAmount = stepSize;
            }

        }
        if (ratingChangeListener != null) {
            ratingChangeListener.onRatingChanged(this);
        }
    }

    /**
     * Receives the bar itself. Read getRating or getRatingText from it.
     */
    public interface ColorRatingChangeListener {
        public void onRatingChanged(ColorRatingBar ratingBar);
    }
}
