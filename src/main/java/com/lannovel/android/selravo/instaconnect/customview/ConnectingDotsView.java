/*
 * Draws dotCount grey dots in a vertical column, spaced to fill the view height. The dot size is
 * fixed at construction from the screen density by updateRadius. onDraw recomputes the spacing
 * from the current height each time.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;

public class ConnectingDotsView extends View {


    public static final String LOG_TAG = "ConnectingDotsView";
    /**
     * Used as the dot diameter. Circles are drawn with radius / 2.
     */
    float radius = 7.0f; //default
    int dotCount = 4;
    int dotSpacing = 0;
    float currentY = 0;


    public ConnectingDotsView(Context context) {
        super(context);
        updateRadius();
        invalidate();

    }

    public ConnectingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateRadius();
        invalidate();
    }

    public ConnectingDotsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateRadius();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Getting total width and height
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        //Calculating gap between the dots
        dotSpacing = (viewHeight - (int) (radius * dotCount)) / dotCount;
        currentY = radius;
        //Canvas properties
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#666666"));
        paint.setAntiAlias(true); //Anti Alias for smoothness
        //Drawing circles
        for (int i = 0; i < dotCount; i++) {
            // The centre x is shifted left by half the diameter from the view centre.
            canvas.drawCircle(viewWidth / 2 - (radius / 2), currentY, radius / 2, paint);
            currentY += dotSpacing + radius;
        }
    }

    /**
     * Density 1.0 gives 4, 1.5 gives 5 and 2.0 gives 7. Below 1 gives 3 and above 2 gives 8.
     * Values between 1 and 2 other than 1.5 keep the initial 7.
     */
    private void updateRadius() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double density = metrics.density;
        if (density == 1.0) {
            radius = 4.0f;
            LogUtils.logDebug(LOG_TAG);
        } else if (density == 1.5) {
            radius = 5.0f;
            LogUtils.logDebug(LOG_TAG);
        } else if (density == 2.0) {
            radius = 7.0f;
            LogUtils.logDebug(LOG_TAG);
        } else {
            LogUtils.logDebug(LOG_TAG);
        }
        if (density < 1.0) {
            radius = 3.0f;
            LogUtils.logDebug(LOG_TAG);
        }
        if (density > 2.0) {
            radius = 8.0f;
            LogUtils.logDebug(LOG_TAG);
        }
    }

}
