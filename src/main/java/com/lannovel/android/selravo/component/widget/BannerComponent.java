/*
 * Shows a paged carousel of widget items with a dot indicator and automatic paging. bindItems
 * first tears down any running auto-scroller, then hides the view for a null or empty list.
 * Otherwise it installs a new pager adapter holding the click listener and resets to the first
 * page. Only when there are two or more items does it show the indicator and start a new
 * auto-scroller. The auto-scroller is the one piece of state kept across calls: detaching from the
 * window stops and drops it, and nothing here restarts it until the next bindItems.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.adapters.OfferBannerCarouselAdapter;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.utils.AutoScrollHelper;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class BannerComponent extends RelativeLayout implements WidgetItemComponent {

    private final String logTag = LogUtils.makeTag(BannerComponent.class.getSimpleName());

    private ViewPager viewPager;
    /**
     * Null whenever no auto-scroll is running. At most one instance is kept, and it is stopped
     * before it is replaced or cleared.
     */
    private AutoScrollHelper autoScrollHelper;
    private CircleIndicator indicator;


    public BannerComponent(Context context) {
        super(context);
    }

    public BannerComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The banner has no title; the value is accepted and ignored.
     */
    @Override
    public void setTitle(String title) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(R.id.promo_view_pager);
        indicator = findViewById(R.id.viewpager_indicator);
    }

    @Override
    public final void bindItems(List<? extends WidgetItem> contents, View.OnClickListener clickListener) {
        // Stopped before the empty check, so rebinding with no items also halts paging of the old
        // adapter.
        if (autoScrollHelper != null) {
            autoScrollHelper.stop();
            autoScrollHelper = null;
        }
        if(contents == null || contents.isEmpty()) {
            setVisibility(GONE);
            LogUtils.logVerbose(logTag);
            return;
        }
        setVisibility(VISIBLE);
        final OfferBannerCarouselAdapter offerBannerCarouselAdapter = new OfferBannerCarouselAdapter(getContext(), contents);
        offerBannerCarouselAdapter.onItemClickListener = clickListener;
        viewPager.setAdapter(offerBannerCarouselAdapter);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
        // With a single item there is nothing to page through, so the dots are hidden and no
        // auto-scroller is created.
        if (contents.size() > 1) {
            indicator.setVisibility(VISIBLE);
            indicator.setViewPager(viewPager);

            autoScrollHelper = new AutoScrollHelper(viewPager);
            autoScrollHelper.start();
        } else {
            LogUtils.logDebug(logTag);
            indicator.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.logDebug(logTag);
        if(autoScrollHelper!=null){
            autoScrollHelper.stop();
            autoScrollHelper = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.logDebug(logTag);
        super.onAttachedToWindow();
    }
}
