/*
 * PagerAdapter that builds one page per text resource, inflating info_page_view and filling its
 * icon and description from the two arrays at the same position. The page count comes from
 * textResIds alone, so iconResIds needs at least as many entries. The inflated view itself is the
 * page key: isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

public class InfoViewPager
        extends PagerAdapter {
    private Context context;

    private Integer[] iconResIds;

    private int[] textResIds;

    public InfoViewPager(Context context, Integer[] iconResIds, int[] textResIds) {
        this.context = context;
        this.iconResIds = iconResIds;
        this.textResIds = textResIds;
    }

    @Override
    public int getCount() {
        return this.textResIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService("layout_inflater");

        // Inflated with no parent, then added to the container by hand at index 0 below.
        View pageView = inflater.inflate(R.layout.info_page_view, null);

        ImageView iconView = pageView.findViewById(R.id.icon);
        TextView descriptionView = pageView.findViewById(R.id.description);
        // Unboxes the Integer, so a null entry throws here.
        iconView.setImageResource(this.iconResIds[position].intValue());
        descriptionView.setText(this.context.getString(this.textResIds[position]));
        ((ViewPager) container).addView(pageView, 0);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ViewGroup) object);
    }
}
