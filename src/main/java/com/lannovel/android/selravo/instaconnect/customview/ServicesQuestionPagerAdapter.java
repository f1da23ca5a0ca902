package com.lannovel.android.selravo.instaconnect.customview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a list of prebuilt pages. The list order is the page order.
 */
public class ServicesQuestionPagerAdapter extends PagerAdapter {

    public ArrayList<View> views = new ArrayList<View>();

    /**
     * Get the current view position from the ArrayList
     */
    public int getItemPosition(final Object _object) {
        // -2 is PagerAdapter.POSITION_NONE, so the ViewPager drops a page that is no longer in the
        // list. The -1 from indexOf is never returned.
        int index = this.views.indexOf(_object);
        return index == -1 ? -2 : index;
    }

    /**
     * Instantiate the View in the ViewGroup at the given position
     */
    public Object instantiateItem(final ViewGroup _container, final int _position) {
        View pageView = this.views.get(_position);
        _container.addView(pageView);
        return pageView;
    }

    /**
     * Destroy the item from the ViewPager
     * In our case it will be a layout (page)
     */
    public void destroyItem(final ViewGroup _container, final int _position, final Object _object) {
        // The page is looked up by its position in the current list, not by the object passed in.
        _container.removeView(this.views.get(_position));
    }

    /**
     * Return the Views in the ArrayList
     * Depends on how much pages to load
     * In our case the size of the views ArrayList equals to the amount of pages on the ViewPager
     */
    public int getCount() {
        return this.views.size();
    }

    /**
     * Check if the view belongs to the ViewGroup or not
     */
    public boolean isViewFromObject(final View _view, final Object _object) {
        return _view == _object;
    }

    /**
     * Generic method to add view to ArrayList
     */
    public final int addView(final View _view) {
        // add at the end of list position
        int objectPosition = this.views.size();
        // add view to list
        this.views.add(objectPosition, _view);
        // Returns the new page's index. Call notifyDataSetChanged afterwards so the pager picks it
        // up.
        return objectPosition;
    }

    public final View getView(final int _index) {
        return this.views.get(_index);
    }

}
