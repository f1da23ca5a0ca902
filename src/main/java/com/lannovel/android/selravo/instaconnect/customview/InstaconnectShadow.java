/*
 * Draws two circles centred in the drawable's bounds: a filled disc, and a thinner ring inside it.
 * Both are sized from the shorter side, so bounds that are not square still give round shapes.
 * Colours stay on the paints until they are changed, and alpha and colour filters go to both
 * paints.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of a call icon of the call sequence: a round shadow in the shadow colour
 * (setShadowColor) with a ring in the stroke colour (setStrokeColor) inside it; transparent colours
 * draw nothing.
 */
public class InstaconnectShadow extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InstaconnectShadow() {
        // Only the ring paint strokes; the shadow paint keeps the default fill style.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** The ring's colour. */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
    }

    /** The shadow's colour. */
    public void setShadowColor(int shadowColor) {
        shadowPaint.setColor(shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        // Example: bounds of 80 by 64 give a radius of 32, a stroke 4 wide, and a ring of radius
        // 24 inside the disc of radius 32.
        strokePaint.setStrokeWidth(radius / 8);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, shadowPaint);
        // Drawn after the disc, so the ring lies on top of it.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * 3 / 4, strokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the paints' colours and alpha can be set to any value.
        return PixelFormat.TRANSLUCENT;
    }
}
