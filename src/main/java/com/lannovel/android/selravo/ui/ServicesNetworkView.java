/*
 * RelativeLayout that stacks a centered placeholder ImageView under a full-size LannovelImageView
 * and switches between them as a remote image loads. loadImage starts the load with a callback
 * that shows the image on success or the placeholder on failure, then forwards the result to the
 * image view. Every constructor builds both children through initViews.
 */
package com.lannovel.android.selravo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

public class ServicesNetworkView extends RelativeLayout {

    private ImageView placeHolderView;
    private LannovelImageView lannovelImageView;

    /**
     * Placeholder size in pixels. Only the attribute-set constructor reads it from XML, defaulting
     * to 50; the other constructors leave both at 0.
     */
    private float viewWidth;
    private float viewHeight;

    public ServicesNetworkView(Context context) {
        super(context);
        initViews();
    }

    public ServicesNetworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getDimension converts the XML value to pixels; 50 is the raw pixel fallback when the
        // attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ServicesNetworkView);
        viewWidth = typedArray.getDimension(R.styleable.ServicesNetworkView_view_width, 50);
        viewHeight = typedArray.getDimension(R.styleable.ServicesNetworkView_view_height, 50);

        // Must run after the dimensions are read, since initViews sizes the placeholder from them.
        initViews();
    }

    public ServicesNetworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ServicesNetworkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        placeHolderView = new ImageView(getContext());
        LayoutParams params = new LayoutParams((int) viewWidth, (int) viewHeight);
        params.addRule(CENTER_IN_PARENT);
        placeHolderView.setLayoutParams(params);
        // Added first so the image view, added second, draws on top of it.
        addView(placeHolderView);

        lannovelImageView = new LannovelImageView(getContext());
        lannovelImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lannovelImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(lannovelImageView);
    }

    public final void setPlaceholderVisible(boolean visible) {
        // The two children always get opposite visibility: true shows only the placeholder, false
        // only the image.
        lannovelImageView.setVisibility(visible ? GONE : VISIBLE);
        placeHolderView.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getDefaultPlaceHolderView() {
        return placeHolderView;
    }

    public LannovelImageView getLannovelImageView() {
        return lannovelImageView;
    }

    public final void loadImage(String url) {
        // A null url is replaced before the call, so loadUrl never receives null.
        lannovelImageView.loadUrl(url == null ? "" : url, new LannovelImageView.ImageCallback() {
            @Override
            public final void onImageLoaded(Bitmap bitmap, LannovelImageView view) {
                // Each outcome first switches visibility, then forwards the result to the image
                // view's own handlers.
                setPlaceholderVisible(false);
                if (lannovelImageView != null) {
                    lannovelImageView.onImageLoaded(bitmap, view);
                }
            }

            @Override
            public final void onImageLoadFailed() {
                setPlaceholderVisible(true);
                if (lannovelImageView != null) {
                    lannovelImageView.onImageFailed();
                }
            }
        });
    }

}
