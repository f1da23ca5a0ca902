/*
 * Measures an ImageView whose width-to-height ratio is set through setAspectRatio. When at least
 * one measure spec is not EXACTLY and not both are UNSPECIFIED, onMeasure uses resolveDimension to
 * find the largest allowed box. It then derives one side from the other through the ratio and
 * clamps the result to the spec and to the maxima last passed to setMaxWidth and setMaxHeight.
 * Otherwise it defers to ImageView. setAspectRatio triggers a new layout pass, so a changed ratio
 * takes effect on the next measure.
 */
package com.lannovel.android.selravo.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that sizes itself to keep a given aspect ratio.
 */
public class ProportionalImageView extends ImageView
{
    private static final String TAG = "ProportionalImageView";

    /**
     * Where the measure specs allow resizing, computes a size whose content area keeps the aspect ratio.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        final boolean resizeWidth = widthSpecMode != MeasureSpec.EXACTLY || (fixedWidth && fixedHeight);
        final boolean resizeHeight = heightSpecMode != MeasureSpec.EXACTLY || (fixedWidth && !fixedHeight);
        final boolean resizing = resizeWidth || resizeHeight;

        // A ratio of 0 means no ratio, so the stock ImageView measuring runs. With both specs
        // UNSPECIFIED there is also no bound to fit into.
        if (aspectRatio != 0 && resizing && (widthSpecMode != MeasureSpec.UNSPECIFIED || heightSpecMode != MeasureSpec.UNSPECIFIED))
        {
            int newWidth = widthSpecSize;
            int newHeight = heightSpecSize;
            final int pl = getPaddingLeft();
            final int pr = getPaddingRight();
            final int pt = getPaddingTop();
            final int pb = getPaddingBottom();
            // calculate max possible dimensions for given spec
            int maxWidth = resolveDimension(widthSpecSize + pl + pr, this.maxWidth, widthMeasureSpec);
            int maxHeight = resolveDimension(heightSpecSize + pt + pb, this.maxHeight, heightMeasureSpec);
            // This is float division, so a content height of 0 yields Infinity or NaN instead of
            // throwing. If the ratio already matches, the raw spec sizes are used unchanged.
            final float viewRatio = (float)(maxWidth - pl - pr) / (maxHeight - pt - pb);
            if (Math.abs(viewRatio - aspectRatio) > 1e-7)
            {
                boolean scaleToHeight = true;
                if (resizeWidth)
                {
                    // For example, take a ratio of 2.0, an EXACTLY 400 width, an AT_MOST 500
                    // height, no padding and large caps. resizeWidth is false, so this branch is
                    // skipped and newWidth stays 400. Height becomes 400 / 2 = 200, which is
                    // within the re-resolved cap min(200, 500, cap) = 200, so the view measures
                    // 400x200.
                    newWidth = (int) ((maxHeight - pt - pb) * aspectRatio) + pl + pr;
                    if (!resizeHeight)
                    {
                        if (fixedWidth) {
                            maxWidth = newWidth;
                        } else {
                            maxWidth = resolveDimension(newWidth, this.maxWidth, widthMeasureSpec);
                        }
                    }
                    // If the width derived from the full height fits, height is kept at its
                    // maximum. If it does not fit, width is capped and height is derived from the
                    // capped width below.
                    if (newWidth <= maxWidth) {
                        // the width we computed was fine
                        scaleToHeight = false;
                    } else {
                        newWidth = maxWidth;
                    }
                }
                else
                {
                    newWidth = maxWidth;
                }
                if (scaleToHeight && resizeHeight)
                {
                    newHeight = (int) ((newWidth - pl - pr) / aspectRatio) + pt + pb;
                    if (!resizeWidth) {
                        if (fixedWidth) {
                            maxHeight = newHeight;
                        }else{
                            maxHeight = resolveDimension(newHeight, this.maxHeight, heightMeasureSpec);
                        }
                    }
                    if(newHeight>maxHeight){
                        newHeight = maxHeight;
                    }
                }
                else
                {
                    newHeight = maxHeight;
                }
            }
            setMeasuredDimension(newWidth, newHeight);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * EXACTLY ignores both size and max. AT_MOST takes the smallest of size, spec size and max.
     * UNSPECIFIED takes the smaller of size and max.
     */
    private static int resolveDimension(int size, int max, int measureSpec)
    {
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode)
        {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                size = Math.min(Math.min(size, specSize), max);
                return size;
            case MeasureSpec.UNSPECIFIED:
                size = Math.min(size, max);
                return size;
            default:
                return size;
        }
    }

    private int maxWidth;
    private int maxHeight;
    /**
     * Width divided by height of the content area, excluding padding.
     */
    private float aspectRatio;

    private boolean fixedWidth = false;
    private boolean fixedHeight = false;

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        // The copy is kept for onMeasure, and it is also forwarded so that ImageView's own
        // measuring in the fallback path honours the same cap.
        super.setMaxWidth(maxWidth);
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    public void setAspectRatio(float aspectRatio) {
        // requestLayout reruns onMeasure with the new ratio, and invalidate redraws the image.
        this.aspectRatio = aspectRatio;
        requestLayout();
        invalidate();
    }

    protected ProportionalImageView() {
        super(null);
    }

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
