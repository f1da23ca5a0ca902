/*
 * Shows a paged carousel of widget items whose pages come from a gradient carousel adapter.
 * bindItems stops any running auto-scroller and hides the view for null or empty items. Otherwise
 * it installs a new adapter that carries the click listener and starts at page 0. Only for two or
 * more items is the indicator bound and shown and a new auto-scroller started.
 * onDetachedFromWindow stops and clears the auto-scroller, and only a later bindItems starts
 * another.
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
import com.lannovel.android.selravo.component.adapters.GradientCarouselAdapter;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.utils.AutoScrollHelper;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GradientBannerComponent extends RelativeLayout implements WidgetItemComponent {

    private final String logTag = LogUtils.makeTag(GradientBannerComponent.class.getSimpleName());

    private ViewPager viewPager;
    /**
     * Holds the only live auto-scroller, or null. Every path that replaces or drops it calls stop
     * first, so two never page the same ViewPager.
     */
    private AutoScrollHelper autoScrollHelper;
    private CircleIndicator indicator;


    public GradientBannerComponent(Context context) {
        super(context);
    }

    public GradientBannerComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientBannerComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(R.id.promo_view_pager);
        indicator = findViewById(R.id.viewpager_indicator);
    }

    /**
     * No title is shown for this component; the value is ignored.
     */
    @Override
    public void setTitle(final String title) {
    }

    @Override
    public final void bindItems(final List<? extends WidgetItem> items, final View.OnClickListener clickListener) {
        LogUtils.logDebug(logTag);
        if (autoScrollHelper != null) {
            autoScrollHelper.stop();
            autoScrollHelper = null;
        }
        if(items == null || items.isEmpty()) {
            setVisibility(GONE);
            LogUtils.logVerbose(logTag);
            return;
        }
        setVisibility(VISIBLE);

        final GradientCarouselAdapter gradientCarouselAdapter = new GradientCarouselAdapter(getContext(), items);
        gradientCarouselAdapter.onItemClickListener = clickListener;
        viewPager.setAdapter(gradientCarouselAdapter);
        viewPager.setCurrentItem(0);
        // The indicator is linked to the pager only here, so a single page shows neither dots nor
        // auto-paging.
        if (items.size() > 1) {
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
        // Stopping here ends paging once the view leaves the window; reattaching does not restart
        // it.
        if(autoScrollHelper!=null){
            autoScrollHelper.stop();
            autoScrollHelper = null;
        }
        super.onDetachedFromWindow();
    }

}
