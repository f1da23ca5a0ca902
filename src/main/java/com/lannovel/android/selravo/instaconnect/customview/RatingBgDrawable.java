/*
 * Fills its bounds with a rounded rectangle. The colour is picked once, at construction, from the
 * rating_colors string array by the rating. Changes to alpha or the colour filter redraw it.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lannovel.android.selravo.R;

/**
 * Background of a rating badge: a rounded box in the colour that the rating bar gives the same
 * rating (rating_colors, one colour a star; 3.2 takes the fourth).
 */
public class RatingBgDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float radius;

    public RatingBgDrawable(Context context, float rating) {
        String[] colors = context.getResources().getStringArray(R.array.rating_colors);
        // The index is the rating's ceiling minus one, clamped to the array: 3.2 gives 3, a rating
        // of 0 or less gives 0, and a rating past the array's length takes the last colour.
        int index = Math.max(0, Math.min(colors.length - 1, (int) Math.ceil(rating) - 1));
        // Each entry must be a colour string that Color.parseColor accepts, or construction
        // throws.
        paint.setColor(Color.parseColor(colors[index]));
        // A corner radius of 3 density-independent pixels, converted to pixels for this screen.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are copied into the reused RectF on every draw, so size changes are picked up
        // without a new allocation.
        bounds.set(getBounds());
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
