/*
 * Supplies ViewPager pages for a carousel of widget items, each page inflated with an image and a
 * header text. The adapter listens to clicks on every page it creates and forwards them to
 * onItemClickListener. Each page is tagged with its item, so the receiver can read the item from
 * the clicked view's tag.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

import java.util.List;

public class GradientCarouselAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context context;
    private List<? extends WidgetItem> items;
    public View.OnClickListener onItemClickListener;

    public GradientCarouselAdapter(Context context, List<? extends WidgetItem> items) {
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
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.services_gradient_banner_item, container, false);
        LannovelImageView imageView = view.findViewById(R.id.image);
        String url = items.get(position).getUrl();
        imageView.placeholderResId = R.drawable.ic_shimmer_lannovel;
        imageView.loadImage(url == null ? "" : url, null);
        TextView header = view.findViewById(R.id.info_header);
        header.setText(items.get(position).getTitle());
        // The page must be added to the container here. destroyItem removes the same view when the
        // pager drops the page.
        container.addView(view);
        view.setOnClickListener(this);
        view.setTag(items.get(position));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener is set.
        if(onItemClickListener!=null)
            onItemClickListener.onClick(v);
    }
}
