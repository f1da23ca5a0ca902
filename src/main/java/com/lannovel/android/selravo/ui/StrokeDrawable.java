/*
 * Drawable that paints a solid bar of the stroke color, strokeWidth pixels tall, along the bottom
 * of the canvas, with a transparent rectangle above it. Size comes from the canvas on each draw,
 * not from bounds or state; setAlpha and setColorFilter(ColorFilter) do nothing.
 */
package com.lannovel.android.selravo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

public class StrokeDrawable extends StateListDrawable {

    /**
     * Gray default, replaced by the constructor's color.
     */
    private int strokeColor = Color.parseColor("#999999");
    private int height = 0;
    private int width = 0;
    private Context context;
    private int strokeWidth = 0;

    public StrokeDrawable(Context context, int color,int strokeWidth) {
        this.strokeColor = color;
        this.context = context;
        this.strokeWidth = strokeWidth;

        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
    }

    @Override
    public int getAlpha() {
        return super.getAlpha();
    }

    @Override
    public void draw(Canvas canvas) {
        height = getIntrinsicHeight();
        width = getIntrinsicWidth();
        // The intrinsic size read just above is overwritten here, so the canvas size decides. E.g.
        // canvas 300 by 48 with strokeWidth 2 gives rect1 0,0,300,46 and rect2 0,46,300,48.
        height = canvas.getHeight();
        width = canvas.getWidth();

        Paint transparentPaint = new Paint();
        transparentPaint.setColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setColor(strokeColor);

        Rect rect1 = new Rect(0, 0, width, height-strokeWidth);
        Rect rect2 = new Rect(0, height-strokeWidth, width, height);

        canvas.drawRect(rect1,transparentPaint);
        canvas.drawRect(rect2, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
