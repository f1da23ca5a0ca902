/*
 * Links one Volley image request to one ImageFragment. On success it puts the bitmap on the
 * fragment's imageView; on failure it clears that view. In both cases it calls onLoadFinished to
 * hide the fragment's spinner.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lannovel.android.selravo.base.LogUtils;

/**
 * Volley image callbacks for one image fragment. Both return early once the fragment has no
 * activity, so no view is touched after it is detached.
 */
final class ImageLoadListener implements ImageLoader.ImageListener {

    final ImageViewerActivity.ImageFragment imageFragment;

    /**
     * ImageFragment.onCreateView creates a new listener for each view it builds, so every view
     * creation gets its own request and callback.
     */
    ImageLoadListener(ImageViewerActivity.ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer container, boolean isLocal) {
        if (this.imageFragment.getActivity() == null) {
            return;
        }
        LogUtils.logDebug(ImageViewerActivity.ImageFragment.TAG);
        // An immediate callback with no bitmap is skipped, leaving the loading state in place. Any
        // later response sets the image, even a null one, and ends loading.
        if (!isLocal || container.getBitmap() != null) {
            this.imageFragment.imageView.setImageBitmap(container.getBitmap());
            this.imageFragment.onLoadFinished();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (this.imageFragment.getActivity() == null) {
            return;
        }
        LogUtils.logDebug(ImageViewerActivity.ImageFragment.TAG);
        // On error the image is cleared and loading is still marked finished.
        this.imageFragment.imageView.setImageDrawable(null);
        this.imageFragment.onLoadFinished();
    }
}
