/*
 * Pages a list of image URLs as full-size, centre-cropped image views, one per position. Each page
 * is created fresh in instantiateItem and loaded from its URL after normalizeUrl has collapsed
 * doubled slashes and encoded spaces. destroyItem removes it again, and the view itself is the
 * page key.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.utils.DataUtils;

import java.util.ArrayList;

/**
 * The provider's images across the top of its details, one page each.
 */
public class ToolBarImageCarousalAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> imageUrls;

    public ToolBarImageCarousalAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The count follows the list given to the constructor; an empty list gives no pages.
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // There is no view recycling: a new image view is made each time the pager asks for a
        // page.
        LannovelImageView imageView = new LannovelImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.defaultImageResId = R.drawable.ic_shimmer_lannovel;
        imageView.loadImage(DataUtils.normalizeUrl(imageUrls.get(position)), null);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
