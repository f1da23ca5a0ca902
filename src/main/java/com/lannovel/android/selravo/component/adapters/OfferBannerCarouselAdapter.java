/*
 * Supplies ViewPager pages for an offer banner carousel, each page holding one image loaded from
 * its widget item's URL. Pages are tagged with their item and route clicks through this adapter to
 * onItemClickListener. The receiver therefore gets the tapped page with its item in the tag.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.network.NetworkImageView;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetItem;

import java.util.List;

public class OfferBannerCarouselAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context context;
    private List<? extends WidgetItem> items;
    public View.OnClickListener onItemClickListener;

    public OfferBannerCarouselAdapter(Context context, List<? extends WidgetItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own key objects, since instantiateItem returns the inflated view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.services_offerbanner_item, container, false);
        NetworkImageView imageView = view.findViewById(R.id.image);
        // The URL is passed as is, without replacing null.
        imageView.loadImage(items.get(position).getUrl());
        container.addView(view);
        view.setOnClickListener(this);
        view.setTag(items.get(position));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView call from instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The click is ignored when no listener is set.
        if(onItemClickListener!=null)
            onItemClickListener.onClick(v);
    }
}
