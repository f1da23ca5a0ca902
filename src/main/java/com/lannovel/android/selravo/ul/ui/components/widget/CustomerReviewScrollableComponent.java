/*
 * A section that shows customer testimonials in a horizontally scrolling RecyclerView under a
 * title. onFinishInflate sets up the horizontal layout manager and an item separator once. setData
 * then hides the whole section for a null or empty list. Otherwise it makes the section visible
 * and installs a new adapter over the given list.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.Testimonial;
import com.lannovel.android.selravo.ul.ui.components.adapter.CustomerReviewHorizontalAdapter;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.util.List;

public class CustomerReviewScrollableComponent extends LinearLayout {


    private RecyclerView recyclerView;
    private TextView sectionTitle;

    public CustomerReviewScrollableComponent(Context context) {
        super(context);
    }

    public CustomerReviewScrollableComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerReviewScrollableComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomerReviewScrollableComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sectionTitle = findViewById(R.id.section_title);
        recyclerView = findViewById(R.id.recyclerview);

        Context context = getContext();
        // The false argument keeps items running from the start edge rather than in reverse order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Both separator sides use the same margin dimension, already converted to pixels by
        // getDimension.
        float leftDivider = context.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);

        float rightDivider = context.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);

        HorizontalSeparatorDecoration separatorDecoration = new HorizontalSeparatorDecoration(leftDivider, rightDivider);
        // Added only here, because adding it on every setData call would stack the spacing.
        recyclerView.addItemDecoration(separatorDecoration);
    }

    public void setData(List<Testimonial> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        sectionTitle.setText("Customer Reviews");
        sectionTitle.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter on each call replaces the earlier list rather than merging with it.
        CustomerReviewHorizontalAdapter reviewHorizontalAdapter = new CustomerReviewHorizontalAdapter(getContext(), list);
        recyclerView.setAdapter(reviewHorizontalAdapter);
    }
}
