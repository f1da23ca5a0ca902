/*
 * Shows a titled, horizontally scrolling list of widget items. After inflation the title and list
 * views are looked up once, and setTitle fills the title. bindItems either hides the whole
 * component for a null or empty list, or shows it and attaches a fresh adapter that carries the
 * click listener. bindItems needs onFinishInflate to have run first, because it uses the list view
 * found there.
 */
package com.lannovel.android.selravo.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.adapters.AryaHorizontalListAdapter;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.util.List;

public class AryaHorizontalScrollableComponent extends LinearLayout implements WidgetItemComponent {

    private final String logTag = LogUtils.makeTag(PartialBannerWithListComponent.class.getSimpleName());
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Created on the first non-empty bind and then kept, so later binds reuse it instead of
     * stacking another spacing decoration on the list.
     */
    private HorizontalSeparatorDecoration separatorDecoration;

    public AryaHorizontalScrollableComponent(Context context) {
        super(context);
    }

    public AryaHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AryaHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.list_view);
    }

    @Override
    public void setTitle(String title) {
        LogUtils.logDebug(logTag);
        titleView.setText(title);
    }

    @Override
    public final void bindItems(List<? extends WidgetItem> contents, View.OnClickListener clickListener) {
        LogUtils.logDebug(logTag);
        // A null or empty list hides the component with GONE, so it takes no space, and leaves the
        // previous adapter in place.
        if (contents == null || contents.isEmpty()) {
            setVisibility(GONE);
            LogUtils.logVerbose(logTag);
            return;
        }
        setVisibility(VISIBLE);
        Context context = getContext();
        // A new adapter is built on every bind, and taps on its items go to the listener passed
        // in.
        AryaHorizontalListAdapter aryaHorizontalListAdapter = new AryaHorizontalListAdapter(context, contents);
        aryaHorizontalListAdapter.onItemClickListener = clickListener;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing between tiles and the inset at the two ends both come from the same
        // dimension resource.
        float space = context.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);
        float edgeInset = context.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);
        if (separatorDecoration == null) {
            separatorDecoration = new HorizontalSeparatorDecoration(space, edgeInset);
            recyclerView.addItemDecoration(separatorDecoration);
        }
        recyclerView.setAdapter(aryaHorizontalListAdapter);
        // Fixed size tells RecyclerView that changes to the items do not change its own size.
        // Disabling nested scrolling stops the list from coordinating its scrolling with an
        // enclosing nested-scrolling parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
