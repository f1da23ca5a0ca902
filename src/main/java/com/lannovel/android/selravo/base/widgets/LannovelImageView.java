package com.lannovel.android.selravo.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;

/**
 * An ImageView that loads its picture from a URL through the app's Volley image loader.
 * defaultImageResId shows while the picture loads and stays when it cannot be loaded.
 */
public class LannovelImageView extends ImageView {

    /**
     * Told when the picture could not be loaded, so that the caller can show something else.
     */
    public interface ImageCallback {
        void onImageLoadFailed();
    }

    public int defaultImageResId;

    private ImageLoader.ImageContainer pending;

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
        showDefaultImage();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onImageLoadFailed();
            }
            return;
        }
        pending = VolleyManager.getInstance(getContext()).imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // An immediate answer without a bitmap only means the load has started.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showDefaultImage();
                if (callback != null) {
                    callback.onImageLoadFailed();
                }
            }
        });
    }

    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageDrawable(null);
        }
    }
}
