/*
 * Emulates view transform properties on old platforms by installing itself as a view's
 * zero-length, fill-after Animation whose transformation applies alpha, rotation, scale and
 * translation. of() keeps one proxy per view in a weak map, and applyTransformation builds the
 * matrix on each draw pass. computeBounds reuses the same matrix to find the on-screen rectangle
 * that a caller must invalidate. Callers change a field such as translationY and then invalidate
 * the affected area themselves.
 */
package com.lannovel.android.selravo.instaconnect.quickscroll.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class AnimatorProxy extends Animation {
    /**
     * Build.VERSION.SDK is a string, so it is parsed before being compared with the Honeycomb API
     * level.
     */
    public static final boolean LEGACY = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    private static final WeakHashMap<View, AnimatorProxy> proxies =
            new WeakHashMap<>();

    public static AnimatorProxy of(View view) {
        AnimatorProxy proxy = proxies.get(view);
        // A cached proxy is reused only while it is still the view's current animation; if another
        // animation replaced it, a new proxy is created and installed.
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new AnimatorProxy(view);
            proxies.put(view, proxy);
        }
        return proxy;
    }

    public final WeakReference<View> view;

    private final Camera camera = new Camera();
    private float alpha = 1;
    private float pivotX;
    private float pivotY;
    private boolean hasPivot;
    private float translationX;
    public float translationY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotationX;
    private float rotationY;
    private float rotationZ;

    public final RectF oldBounds = new RectF();
    public final RectF newBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private AnimatorProxy(View view) {
        setDuration(0); // perform transformation immediately
        setFillAfter(true); // persist transformation beyond duration
        view.setAnimation(this);
        this.view = new WeakReference<>(view);
    }

    public final void computeBounds(RectF rect, View view) {
        rect.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(rect);

        // The matrix works in the view's own coordinates, so the result is shifted into the
        // parent's coordinates.
        rect.offset(view.getLeft(), view.getTop());

        // Straighten coords if rotations flipped them
        if (rect.right < rect.left) {
            final float f = rect.right;
            rect.right = rect.left;
            rect.left = f;
        }
        if (rect.bottom < rect.top) {
            final float f = rect.top;
            rect.top = rect.bottom;
            rect.bottom = f;
        }
    }

    private void applyMatrix(Matrix m, View v) {
        final float w = v.getWidth();
        final float h = v.getHeight();
        final boolean hasPivot = this.hasPivot;
        // Without an explicit pivot, rotation and scale pivot on the view's center.
        final float rX = hasPivot ? pivotX : w / 2f;
        final float rY = hasPivot ? pivotY : h / 2f;
        final float rZ = rotationX;
        final float rY2 = rotationY;
        final float rZ2 = rotationZ;
        if (rZ != 0 || rY2 != 0 || rZ2 != 0) {
            final Camera camera = this.camera;

            camera.save();
            camera.rotateX(rZ);
            camera.rotateY(rY2);
            camera.rotateZ(-rZ2);
            camera.getMatrix(m);
            camera.restore();

            // Camera rotates about the origin, so the matrix is wrapped to move the pivot to the
            // origin and back.
            m.preTranslate(-rX, -rY);
            m.postTranslate(rX, rY);
        }
        final float sX = scaleX;
        final float sY = scaleY;
        if (sX != 1.0f || sY != 1.0f) {
            m.postScale(sX, sY);
            // Shifts the scale, which was applied about the origin, so that it acts about the
            // pivot. For example, with w 100, pivot 50 and sX 2, sPX = -(50/100)*(200-100) = -50,
            // which keeps x 50 fixed.
            final float sPX = -(rX / w) * ((w * sX) - w);
            final float sPY = -(rY / h) * ((h * sY) - h);
            m.postTranslate(sPX, sPY);
        }
        m.postTranslate(translationX, translationY);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        final View view = this.view.get();
        if (view != null) {
            t.setAlpha(alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }
}
