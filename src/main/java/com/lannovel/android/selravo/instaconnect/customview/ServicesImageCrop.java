package com.lannovel.android.selravo.instaconnect.customview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.lannovel.android.selravo.base.LogUtils;

/**
 * Custom ImageView which can cut out the bottom part of the image as per the area specified
 */
public class ServicesImageCrop extends ImageView {
    private static final String TAG = "ServicesImageCrop";
    int cropLeft, cropRight, cropTop, cropBottom;
    int imageResId;

    protected ServicesImageCrop() {
        super(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When imageResId is 0, only the base ImageView drawing happens.
        if(imageResId != 0) {
            // The resource is decoded and scaled to the view size on every draw.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactoryInstrumentation.decodeResource(getResources(), imageResId),
                    getWidth(), getHeight(), true);
            // For example, a scaled bitmap 300 tall with cropTop 0 and cropBottom 60 gives a piece
            // 240 tall, starting at cropTop.
            Bitmap mCrop =
                    Bitmap.createBitmap(bitmap, cropLeft, cropTop, bitmap.getWidth() - cropLeft - cropRight,
                            bitmap.getHeight() - cropTop - cropBottom);
            new StringBuilder("CropImage Height  : ").append(mCrop.getHeight()).append("    ").append(getHeight())
                    .append("   ").append(cropBottom);
            LogUtils.logDebug(TAG);
            // Draws the piece aligned to the bottom of the view: 300 - 240 puts it at y = 60.
            canvas.drawBitmap(mCrop, 0, getHeight() - mCrop.getHeight(), null);
        }
    }
}
