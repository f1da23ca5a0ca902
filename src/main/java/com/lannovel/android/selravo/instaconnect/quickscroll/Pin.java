/*
 * Draws a filled triangle with its base along the left edge and its tip at the middle of the right
 * edge. onLayout rebuilds the cached path only when the layout changed, and onDraw fills that path
 * with a paint whose color setColor can replace.
 */
package com.lannovel.android.selravo.instaconnect.quickscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class Pin extends View {

    private static final int DEFAULT_COLOR = Color.argb(224, 0x42, 0x42, 0x42);
    private Paint paint;
    private Path path;

    public Pin(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DEFAULT_COLOR);
        path = new Path();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            path.reset();
            // Points run bottom-left, then right-middle, then top-left, and close() joins back to
            // the start.
            path.moveTo(0, getHeight());
            path.lineTo(getWidth(), getHeight() / 2);
            path.lineTo(0, 0);
            path.close();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

}
