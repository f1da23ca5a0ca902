/*
 * Keeps tab title colours and the session's selected tab in step with the pager. On each page
 * selection it recolours the titles, using the position as the selected index, and stores that
 * position in session.sessionCount. The dashboard reads sessionCount after every reload to return
 * to that tab; for example, swiping to COMPLETED stores 1. Scroll callbacks are ignored.
 */
package com.lannovel.android.selravo.dashboard.activity;

import android.support.v4.view.ViewPager;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.widgets.SlidingTabLayout;
import com.lannovel.android.selravo.utils.Utils;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeDashboardActivity activity;
    final SlidingTabLayout tabLayout;

    PageChangeListener(final HomeDashboardActivity activity, final SlidingTabLayout tabLayout) {

        this.activity = activity;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(final int position) {

        Utils.setTabTextColors(tabLayout, activity.getResources().getColor(R.color.qb_tab_text_selected), activity.getResources().getColor(R.color.qb_tab_text_normal), position);
        activity.session.sessionCount = position;
    }
}
