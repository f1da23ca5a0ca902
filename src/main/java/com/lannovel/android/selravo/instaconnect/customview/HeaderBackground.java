/*
 * Paints its own background as a rectangle over the full width, leaving arrowHeight pixels at the
 * bottom for a triangle centred horizontally with a base 2 × arrowHeight wide. The triangle is
 * drawn with arrowPaint and the rectangle with bodyPaint. setEnabled changes only the triangle's
 * colour.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HeaderBackground extends RelativeLayout {

    private int enabledColor;
    private int disabledColor;
    private boolean inverted;
    private float arrowHeight;
    private Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Not inverted: the apex touches the rectangle's bottom edge and the base lies on the view
        // bottom, so the triangle points up.
        if (!inverted) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            canvas.drawRect(0, 0, width, height - arrowHeight, bodyPaint);
            Path path = new Path();
            path.moveTo(width / 2, height - arrowHeight);
            path.lineTo(width / 2 - arrowHeight, height);
            path.lineTo(width / 2 + arrowHeight, height);
            path.close();
            canvas.drawPath(path, arrowPaint);
        } else {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            canvas.drawRect(0, 0, width, height - arrowHeight, bodyPaint);
            Path path = new Path();
            path.moveTo(width / 2, height);
            path.lineTo(width / 2 - arrowHeight, height - arrowHeight);
            path.lineTo(width / 2 + arrowHeight, height - arrowHeight);
            path.close();
            canvas.drawPath(path, arrowPaint);
        }
    }

    /**
     * Chooses the triangle colour from the enabled state and redraws.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            arrowPaint.setColor(enabledColor);
        } else {
            arrowPaint.setColor(disabledColor);
        }
        invalidate();
    }

}
