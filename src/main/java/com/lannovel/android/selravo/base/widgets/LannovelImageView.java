/*
 * Shows a picture fetched by URL through the shared VolleyManager image loader, with resource
 * fallbacks for the loading and failed states. loadImage, also reached through load and loadUrl,
 * cancels any earlier request, shows the placeholder, then hands the URL to the loader. Its
 * listener ends in the overridable onImageLoaded or onImageFailed, and only then tells the
 * optional callback. showImage resolves every fallback: a zero id falls back to defaultImageResId,
 * and a zero there clears the drawable. onMeasure can fix the height from the width, and onLayout
 * skips Volley's layout-time loading unless setImageUrl was used.
 */
package com.lannovel.android.selravo.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;

/**
 * An ImageView that loads its picture from a URL through the app's Volley image loader.
 * placeholderResId (else defaultImageResId) shows while the picture loads; errorImageResId (else
 * defaultImageResId) stays when it cannot be loaded. Being a Volley NetworkImageView, it also
 * takes Volley's own setImageUrl.
 */
public class LannovelImageView extends NetworkImageView {

    /**
     * Told when the picture could not be loaded, so that the caller can show something else, and
     * when it has been shown.
     */
    public interface ImageCallback {
        void onImageLoadFailed();

        default void onImageLoaded(Bitmap bitmap, LannovelImageView view) {
        }
    }

    /**
     * Drawable resource ids where 0 means unset, so placeholderResId and errorImageResId fall back
     * to this one in showImage.
     */
    public int defaultImageResId;
    public int placeholderResId;
    public int errorImageResId;

    /**
     * The loader request of the latest loadImage call, kept so that a later call can cancel it;
     * null before the first load.
     */
    private ImageLoader.ImageContainer pending;
    /**
     * Stays 0 until setAspectRatio is called, and any value not above 0 leaves the measured height
     * alone.
     */
    private float aspectRatio;

    public LannovelImageView(Context context) {
        super(context);
    }

    public LannovelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LannovelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called on the main thread. A new call replaces a load still pending, whose result
     * is then dropped. An empty URL counts as a failed load. callback may be null.
     */
    public void loadImage(String url, final ImageCallback callback) {
        if (pending != null) {
            pending.cancelRequest();
            pending = null;
        }
        // The placeholder is shown on every call, so a reused view does not keep the previous
        // URL's picture while it waits.
        showImage(placeholderResId);
        if (TextUtils.isEmpty(url)) {
            onImageFailed();
            if (callback != null) {
                callback.onImageLoadFailed();
            }
            return;
        }
        // Volley may answer at once from its cache, calling onResponse inside get with isImmediate
        // true, before pending is assigned.
        pending = VolleyManager.getInstance(getContext()).imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only means the load has started.
                if (response.getBitmap() != null) {
                    // The view's overridable onImageLoaded runs first, then the callback gets the
                    // same bitmap.
                    onImageLoaded(response.getBitmap(), LannovelImageView.this);
                    if (callback != null) {
                        callback.onImageLoaded(response.getBitmap(), LannovelImageView.this);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onImageFailed();
                if (callback != null) {
                    callback.onImageLoadFailed();
                }
            }
        });
    }

    public void load(String url, ImageCallback callback) {
        loadImage(url, callback);
    }

    public void loadUrl(String url, ImageCallback callback) {
        loadImage(url, callback);
    }

    /**
     * Public so that subclasses can change how a loaded bitmap is shown; the default only sets it.
     */
    public void onImageLoaded(Bitmap bitmap, LannovelImageView view) {
        setImageBitmap(bitmap);
    }

    public void onImageFailed() {
        showImage(errorImageResId);
    }

    /**
     * Example: errorImageResId 0 with defaultImageResId set shows the default; both 0 clear the
     * image.
     */
    private void showImage(int resId) {
        if (resId == 0) {
            resId = defaultImageResId;
        }
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }

    /**
     * Width over height; the view then takes its height from its measured width.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            // Example: a measured width of 100 with ratio 3 gives height 33, because the cast
            // drops the fraction; the width stays as measured.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }

    /**
     * Volley's own loading (setImageUrl) runs on layout and would clear a picture loaded through
     * loadImage, so it runs only for views that Volley loads.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skips the whole superclass layout step, not only its loading, whenever no Volley URL has
        // been set.
        if (getImageURL() != null) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
