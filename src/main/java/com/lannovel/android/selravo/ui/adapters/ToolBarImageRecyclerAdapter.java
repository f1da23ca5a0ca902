/*
 * Shows a row of images loaded from URLs, with one LannovelImageView per item created in code
 * rather than inflated from a layout. Each bind resets the image to a stub and applies the shared
 * height. It also adds a right margin to every item except the last, then asks the view to load
 * the URL. When loading succeeds, the callback sets the view's aspect ratio from the bitmap and
 * shows the bitmap stretched to fit.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

import java.util.List;

public class ToolBarImageRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Static and shared by every instance. While they are still -1, the height passed to
     * LayoutParams equals MATCH_PARENT and the margin is -1 pixels.
     */
    protected static int itemMargin = -1;
    protected static int itemHeight = -1;
    private List<String> imageUrls;
    private Context context;

    public ToolBarImageRecyclerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        protected LannovelImageView imageView;
        protected int position = -1;

        public ViewHolder(LannovelImageView v) {
            super(v);
            imageView = v;
        }

    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        // The last item gets no right margin; with 3 URLs, positions 0 and 1 get itemMargin and
        // position 2 does not.
        if (position < (getItemCount() - 1)) {
            layoutParams.setMargins(0, 0, itemMargin, 0);
        }
        viewHolder.imageView.setLayoutParams(layoutParams);
        // Setting the stub first stops a recycled view from showing the previous item's image
        // while the new one loads.
        viewHolder.imageView.setImageResource(R.drawable.imagestub);
        viewHolder.imageView.loadImage(imageUrls.get(position), new LannovelImageView.ImageCallback() {
            @Override
            public void onImageLoadFailed() {

            }

            @Override
            public final void onImageLoaded(Bitmap bitmap, LannovelImageView imageView) {
                // The ratio is width over height, so an 800x400 bitmap gives 2.0; the float casts
                // keep the fraction that int division would drop.
                imageView.setAspectRatio((float) bitmap.getWidth() / (float) bitmap.getHeight());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (imageUrls == null) {
            return 0;
        }
        return imageUrls.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LannovelImageView imageView = new LannovelImageView(context);
        // The view is created with no parent, and onBindViewHolder sets its layout params on every
        // bind.
        imageView.setAdjustViewBounds(true);
        imageView.defaultImageResId = R.drawable.imagestub;
        imageView.errorImageResId = R.drawable.imagestub;
        ViewHolder viewHolder = new ViewHolder(imageView);
        imageView.setTag(viewHolder);
        return viewHolder;
    }


}
