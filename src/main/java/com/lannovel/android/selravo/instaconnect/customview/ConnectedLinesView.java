/*
 * Draws a dashed line of stripCount equal strokes, either across the vertical middle of the view
 * or, when vertical is set, down its horizontal centre. Geometry is recomputed from the current
 * size on every onDraw. With n strips each dash and each gap is length / (2n), so for n = 6 and a
 * width of 120 the dashes are 10 px long and the last ends at 110.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lannovel.android.selravo.R;

public class ConnectedLinesView extends View {

    int stripCount = 6;
    int lineColor;
    float offsetY = 0;
    float offsetX = 0;
    float viewHeight = 0;
    float viewWidth = 0;
    float stepY = 0;
    float stepX = 0;
    float gap = 0;
    float strokeWidth = 2.0f;
    boolean vertical = false;

    /**
     * Only this constructor reads XML attributes. lineColor defaults to dark grey.
     */
    public ConnectedLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConnectedLinesView);
        lineColor = a.getColor(R.styleable.ConnectedLinesView_lineColor, Color.parseColor("#333333"));
        strokeWidth = a.getFloat(R.styleable.ConnectedLinesView_stroke, strokeWidth);
        vertical = a.getBoolean(R.styleable.ConnectedLinesView_vertical, false);
        stripCount = a.getInt(R.styleable.ConnectedLinesView_stripCount, stripCount);
        invalidate();
    }

    /**
     * These constructors keep the field defaults: 6 strips, horizontal, stroke 2. lineColor stays
     * 0.
     */
    public ConnectedLinesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConnectedLinesView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        viewWidth = getWidth();
        if (vertical) {
            offsetY = 0;
            // stripCount / 2 is integer division, but the expression still reduces to viewHeight /
            // (2 × stripCount). For 5 strips the total is 7, half of it is 3.5, and 3.5 × H / 7 /
            // 5 = H / 10.
            float totalBroadheight = stripCount + (stripCount / 2);
            float totalLengthheight = totalBroadheight / 2.0f;
            stepY = (totalLengthheight * (viewHeight / totalBroadheight)) / stripCount;
            // Vertical gaps are 1 px longer than the dashes, so 6 strips on a height of 120 span
            // 10 px dashes with 11 px gaps, ending at 115.
            gap = 1 + ((totalLengthheight * (viewHeight / totalBroadheight)) / stripCount);
            offsetX = viewWidth / 2;
            Paint paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            for (int i = 0; i < stripCount; i++) {
                canvas.drawLine(viewWidth / 2, offsetY, viewWidth / 2, offsetY + stepY, paint);
                offsetY += gap + stepY;
            }
        } else {
            drawHorizontal(canvas);
        }
    }

    /**
     * Uses viewWidth and viewHeight set by onDraw just before, so it must be called from there.
     * The gaps equal the dash length, with no extra pixel.
     */
    private void drawHorizontal(Canvas canvas) {
        offsetX = 0;
        float totalBroadWidth = stripCount + (stripCount / 2);
        float totalLengthwidth = totalBroadWidth / 2.0f;
        stepX = (totalLengthwidth * (viewWidth / totalBroadWidth)) / stripCount;
        gap = ((totalLengthwidth * (viewWidth / totalBroadWidth)) / stripCount);
        offsetY = viewHeight / 2;
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        for (int i = 0; i < stripCount; i++) {
            canvas.drawLine(offsetX, viewHeight / 2, offsetX + stepX, viewHeight / 2, paint);
            offsetX += gap + stepX;
        }
    }

}
