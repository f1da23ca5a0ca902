/*
 * Horizontal scroll view whose only child is a SlidingTabStrip holding one tab view per pager
 * page. setViewPager rebuilds the tabs and registers InternalViewPagerListener. On each pager
 * event that listener moves the strip's indicator, scrolls the row to keep the current tab in view
 * and updates each tab's selected state, then forwards the event to the optional outside listener.
 * The custom tab layout and distributeEvenly only affect tabs built by a later setViewPager.
 */
package com.lannovel.android.selravo.dashboard.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles for a ViewPager, one per page, over the SlidingTabStrip that underlines the selected
 * one. A tap on a title selects its page; paging moves the underline and scrolls the selected title
 * into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** The underline colour of a tab. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /** Marks the owner of tab taps; a tap itself selects the tapped page. */
    public interface OnTabClickListener {
    }

    /** The layout of a tab and the TextView in it that shows the page title (0: a plain TextView). */
    public int customTabViewLayoutId;
    /**
     * Used only when customTabViewLayoutId is non-zero, and must name a TextView inside that
     * layout.
     */
    public int customTabViewTextViewId;

    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Optional; when null, pager events are not forwarded.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    private boolean distributeEvenly;
    /**
     * One instance for the lifetime of the layout, so setViewPager removes from the previous pager
     * exactly the listener it added.
     */
    private final InternalViewPagerListener pagerListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        // Both shorter constructors chain down to the three-argument one, where the strip is
        // created.
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so evenly distributed tabs share all of it.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // The strip is added once here, and setViewPager only replaces its children.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public SlidingTabStrip getSlidingTabStrip() {
        return tabStrip;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Affects only tabs built by the next setViewPager call.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Told of every page change, after the tabs have followed it. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling again with another pager, or after the adapter
        // changed, rebuilds from scratch; passing null leaves the strip empty.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have an adapter, and its count decides how many tabs are built;
        // for example, three pages give three tabs.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (customTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(customTabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(customTabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                tabView = titleView;
            }
            if (distributeEvenly) {
                // Width 0 with weight 1 splits the strip equally; for example, two tabs get half
                // each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                tabView.setLayoutParams(params);
            }
            titleView.setText(adapter.getPageTitle(i));
            // A final copy of i, so each click listener keeps its own index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager; the tab's look then follows through
                    // onPageSelected.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
            // At build time, only the pager's current page is marked selected.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
        // Places the indicator on the current page with no offset before any scrolling happens.
        tabStrip.setPositionOffset(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Scrolls so the tab's left edge plus the offset lines up with the view's left; an index past
     * the last tab leaves the scroll unchanged.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private final class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported to onPageScrollStateChanged; it starts at 0, the value of
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions without a tab, for example when the adapter grew after the tabs
            // were built.
            if (position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.setPositionOffset(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The pixel offset is the scroll fraction times the current tab's width; for example,
            // 0.5 across a 200 px tab scrolls 100 px past its left edge.
            scrollToTab(position, selectedTitle == null ? 0 : (int) (positionOffset * selectedTitle.getWidth()));
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection without dragging (a tab tap) moves the underline at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setPositionOffset(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Leaves exactly one tab selected, the new page's.
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
