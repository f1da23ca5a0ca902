/*
 * Shows a grid of content items that starts collapsed to a fixed number of cells and is expanded
 * or collapsed through a footer. setItems chooses which items the adapter gets. updateFooter then
 * shows or hides the footer and stores in its tag the showAll value the next tap should pass, and
 * onClick reads that tag and calls setItems again. Item taps are forwarded to onClickListener as a
 * throwaway View whose tag is the tapped content. The public adapter must be assigned before
 * setItems runs, since it is used without a check.
 */
package com.lannovel.android.selravo.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.adapters.HeadlessGridAdapter;
import com.lannovel.android.selravo.model.components.HeadlessGridComponentData;
import com.lannovel.android.selravo.widgets.REExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class HeadlessGridComponent  extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = LogUtils.makeTag(HeadlessGridComponent.class.getSimpleName());

    /**
     * Static, so the limit is shared by every instance, and setDefaultGridSize on one instance
     * changes it for all.
     */
    private static int defaultGridSize = 4;

    public REExpandableHeightGridView gridView;
    public HeadlessGridAdapter adapter;
    private LinearLayout footerLayout;
    private TextView footerText;
    private List<HeadlessGridComponentData.Content> contents;
    public View.OnClickListener onClickListener;

    public HeadlessGridComponent(Context context) {
        super(context);
    }

    public HeadlessGridComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadlessGridComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadlessGridComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gridView = findViewById(R.id.grid_view);
        footerText = findViewById(R.id.footer_text);
        footerLayout = findViewById(R.id.book_now_footer_layout);
        // Tag true means the next footer tap expands the grid; updateFooter flips it after each
        // setItems.
        footerLayout.setTag(true);
        footerLayout.setOnClickListener(this);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(this);
    }

    public void setDefaultGridSize(int size) {
        defaultGridSize = size;
    }

    public final void setItems(List<HeadlessGridComponentData.Content> contents, boolean showAll) {
        this.contents = contents;
        // A null or empty list leaves the adapter and footer as they were.
        if (this.contents == null || this.contents.isEmpty()) {
            return;
        }
        List<HeadlessGridComponentData.Content> gridItems = new ArrayList<>();
        // Example with a default size of 4 and 6 items: when collapsed, a copy of the first 4 is
        // shown; when expanded, the full list itself is passed.
        if (this.contents.size() > defaultGridSize && !showAll) {
            gridItems.addAll(this.contents.subList(0, defaultGridSize));
        } else {
            gridItems = this.contents;
        }
        adapter.setItems(gridItems);
        updateFooter(showAll);
    }

    private void updateFooter(boolean showAll) {
        // Lists at or below the limit need no toggle, so the footer is hidden. Otherwise a
        // collapsed grid offers view all and stores true, and an expanded one offers view less and
        // stores false.
        if (contents != null && contents.size() <= defaultGridSize) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.setTag(!showAll);
            footerText.setText(showAll ? R.string.services_view_less : R.string.services_view_all);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_now_footer_layout) {
            setItems(contents, ((boolean) footerLayout.getTag()));
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item returns early, and without an onClickListener the tap is dropped.
        HeadlessGridComponentData.Content item = (HeadlessGridComponentData.Content) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        if (this.onClickListener != null) {
            View taggedView = new View(getContext());
            taggedView.setTag(item);
            this.onClickListener.onClick(taggedView);
        }
    }
}
