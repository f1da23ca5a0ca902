/*
 * Shows an info block of a title, an optional subtitle and a network-loaded banner image, plus a
 * list, all looked up by id after inflation. Each setter works on its own view, and all of them
 * must follow onFinishInflate. The list is public so the caller attaches its own layout and
 * adapter.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ui.ServicesNetworkView;

public class PartialBannerWithListComponent extends LinearLayout {

    public final String logTag = LogUtils.makeTag(PartialBannerWithListComponent.class.getSimpleName());
    private TextView titleView;
    private TextView subtitleView;
    private ServicesNetworkView bannerImageView;

    public RecyclerView recyclerView;


    public PartialBannerWithListComponent(Context context) {
        super(context);
    }

    public PartialBannerWithListComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PartialBannerWithListComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.info_title);
        subtitleView = findViewById(R.id.info_desc);
        bannerImageView = findViewById(R.id.servicesImageView);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public void setTitle(String title) {
        LogUtils.logDebug(logTag);
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        LogUtils.logDebug(logTag);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // subtitle with GONE and leaves its old text in place.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }
    }

    public void setBannerImageUrl(String url) {
        LogUtils.logDebug(logTag);
        // The shimmer placeholder is set on the image view before loadImage starts fetching url.
        bannerImageView.getDefaultPlaceHolderView().setImageResource(R.drawable.ic_shimmer_lannovel);
        bannerImageView.loadImage(url);
    }
}
