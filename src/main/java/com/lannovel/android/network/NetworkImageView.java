/*
 * An ImageView whose loadImage cancels any load still running, shows the default or a blank image,
 * and asks the shared loader for the new URL; the loader's callbacks then set the bitmap or fall
 * back to the default.
 */
package com.lannovel.android.network;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageView that loads its picture from a URL through RequestManager's image loader (memory cache
 * and retries). defaultImageResId, when set, shows while the image loads and when it fails.
 */
public class NetworkImageView extends ImageView {

    public int defaultImageResId;
    private ImageLoader.ImageContainer container;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }

    /**
     * Must run on the main thread. A load still running for an earlier URL is cancelled.
     */
    public void loadImage(String url) {
        if (container != null) {
            // Cancelling stops a slower earlier load from replacing the image of the newer URL.
            container.cancelRequest();
        }
        showDefaultImage();
        container = RequestManager.getInstance(getContext()).imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader calls back once at once, with no bitmap when the image is
                // not cached, then again when it arrives; this check keeps the default image
                // during the wait.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showDefaultImage();
            }
        });
    }

    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            // With no default set the view is cleared, so the previous URL's bitmap does not stay
            // visible.
            setImageDrawable(null);
        }
    }
}
