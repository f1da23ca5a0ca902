/*
 * The fill color is either the fixed default or the color passed to the second constructor. The
 * separator strip's height is one dp, converted to pixels once at construction. Each draw call
 * sizes both rectangles from the canvas dimensions, so the drawable always covers the whole
 * canvas.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lannovel.android.selravo.utils.Utils;

/**
 * Drawable that fills the canvas with a color and draws a thin separator line at the bottom.
 */
public class BooknowCategorySelector extends Drawable {

    private int fillColor = Color.parseColor("#FFE6F4FF");
    private int separatorColor = Color.parseColor("#33999999");
    private int height = 0;
    private int width = 0;
    private int separatorHeight = 0;

    private Context context;

    public BooknowCategorySelector(Context context) {
        this.context = context;
        this.context.getResources();

        // The cast truncates the converted value. At density 1.5, 1 dp becomes 1.5 and then 1 px;
        // at a density below 1.0 it becomes 0 px, and no separator is drawn.
        this.separatorHeight = (int)Utils.dpToPxFloat(context, 1);
        invalidateSelf();

    }

    public BooknowCategorySelector(Context context, int color) {
        this.context = context;
        this.context.getResources();

        this.separatorHeight = (int)Utils.dpToPxFloat(context, 1);
        this.fillColor = color;
        invalidateSelf();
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

        // The canvas width and height replace the intrinsic values read just above. Both
        // rectangles are therefore sized from the canvas, not from the drawable's bounds.
        height = canvas.getHeight();
        width = canvas.getWidth();

        Paint pFill = new Paint();
        pFill.setColor(fillColor);

        Paint pSeparator = new Paint();
        pSeparator.setColor(separatorColor);

        // For a canvas 100 px tall with a 2 px separator, the fill covers rows 0 to 97 and the
        // separator covers rows 98 and 99. This works because Rect bottoms are exclusive.
        Rect primary = new Rect(0, 0,
                width, (height - separatorHeight));

        Rect separator = new Rect(0, (height - separatorHeight),
                width, height);

        // The fill is drawn first, and the separator is painted below it, so the two rectangles do
        // not overlap.
        canvas.drawRect(primary, pFill);
        canvas.drawRect(separator, pSeparator);


    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
