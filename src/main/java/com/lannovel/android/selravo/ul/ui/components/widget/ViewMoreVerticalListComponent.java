/*
 * A LinearLayout that shows a header and a vertical list of WidgetTitleItem rows, limited to
 * maxSize rows while collapsed, with a button that expands to the full list and collapses it
 * again. onFinishInflate binds the child views, wires the button and hides the component. setData
 * then shows the component only for a non-empty list and a non-zero maxSize, keeps a copy of the
 * items, and builds a new adapter over the first maxSize rows. The button's own text holds the
 * expanded or collapsed state. setHeader needs onFinishInflate to have run first, because
 * headerView is null before that.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.component.adapters.TitleVerticalListAdapter;
import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

import java.util.ArrayList;
import java.util.List;

public class ViewMoreVerticalListComponent extends LinearLayout {

    private final String  tag = LogUtils.makeTag(ViewMoreVerticalListComponent.class.getSimpleName());

    private TextView                       viewAllButton;
    private TextView                       headerView;
    private RecyclerView                   recyclerView;
    private TitleVerticalListAdapter      adapter;
    /**
     * This is a copy of the last non-empty list passed to setData. The button's handler reads it
     * both to expand and to collapse.
     */
    private ArrayList<? extends WidgetTitleItem> items;
    /**
     * This is the number of rows shown while collapsed, 3 by default. A new value takes effect at
     * the next setData call, and 0 makes setData hide the component.
     */
    private int                            maxSize = 3;

    public ViewMoreVerticalListComponent(Context context) {
        super(context);
    }

    public ViewMoreVerticalListComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMoreVerticalListComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewMoreVerticalListComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Child views can only be looked up once inflation has finished, so every findViewById happens
     * here rather than in the constructors.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        viewAllButton = findViewById(R.id.view_all);
        headerView = findViewById(R.id.info_title);
        recyclerView = findViewById(R.id.recycler_view);
        viewAllButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The label is the state. If it matches view_more, the list is collapsed, so the
                // tap shows all items and relabels the button view_less. Any other label collapses
                // the list.
                if (viewAllButton.getText().toString().equals(getContext().getString(R.string.view_more))) {
                    viewAllButton.setText(R.string.view_less);
                    adapter.setItems(items);
                } else {
                    viewAllButton.setText(R.string.view_more);
                    // Collapsing is only reachable after setData showed the button; maxSize may
                    // have changed since, so the end is capped at items.size(). With 5 items and
                    // maxSize 3, rows 0 to 2 remain.
                    adapter.setItems(items.subList(0, Math.min(maxSize, items.size())));
                }
            }
        });
        // The component stays hidden until setData receives at least one row.
        setVisibility(View.GONE);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setHeader(String header){
        headerView.setText(header);
    }

    public final void setData(final List<? extends WidgetTitleItem> items, OnClickListener clickListener) {
        LogUtils.logDebug(tag);
        // A null or empty list, or maxSize 0, hides the whole component. The earlier items,
        // adapter and button state are left untouched.
        if ((items == null) || (items.isEmpty()) || (maxSize == 0)) {
            setVisibility(View.GONE);
            LogUtils.logDebug(tag);
        } else {
            // The list is copied into a new ArrayList so that the expand action still has every
            // item.
            this.items = new ArrayList<WidgetTitleItem>(items);
            setVisibility(View.VISIBLE);
            List<? extends WidgetTitleItem> partialList = items;
            // With 5 items and maxSize 3, rows 0 to 2 are shown and the button appears. With
            // exactly 3 items, all rows are shown and the button is hidden.
            if (items.size() > maxSize) {
                partialList = items.subList(0, maxSize);
                viewAllButton.setVisibility(VISIBLE);
            } else {
                viewAllButton.setVisibility(GONE);
            }
            // A new adapter is built on every call, and clickListener is passed to it for row
            // taps.
            adapter = new TitleVerticalListAdapter(partialList);
            adapter.onItemClickListener = clickListener;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Fixed size tells RecyclerView that adapter changes do not resize it. Disabling
            // nested scrolling keeps the list out of nested scrolling with a scrolling parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
