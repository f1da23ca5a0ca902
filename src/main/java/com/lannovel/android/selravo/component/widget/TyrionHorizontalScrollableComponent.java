/*
 * A titled list that scrolls sideways, built from a layout that holds R.id.title and
 * R.id.list_view. onFinishInflate looks up both views, so setTitle and bindItems work only after
 * the component has been inflated from that layout. bindItems hides the whole component when there
 * are no items. Otherwise it installs a fresh horizontal layout manager and a new adapter on each
 * call, and hands the item click listener to that adapter.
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
import com.lannovel.android.selravo.component.adapters.TyrionHorizontalListAdapter;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.util.List;

public class TyrionHorizontalScrollableComponent extends LinearLayout implements WidgetItemComponent{
    private final String logTag = LogUtils.makeTag(TyrionHorizontalScrollableComponent.class.getSimpleName());

    private TextView titleView;
    private RecyclerView recyclerView;
    private HorizontalSeparatorDecoration separatorDecoration;

    public TyrionHorizontalScrollableComponent(Context context) {
        super(context);
    }

    public TyrionHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TyrionHorizontalScrollableComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    public final void bindItems(List<? extends WidgetItem> data, final OnClickListener itemOnClickListener) {
        LogUtils.logDebug(logTag);

        // A null or empty list sets the component to GONE so it takes no space. A later bind with
        // items sets it back to VISIBLE.
        if (data == null ||data.isEmpty()) {
            LogUtils.logVerbose(logTag);
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Set adapter
            TyrionHorizontalListAdapter adapter = new TyrionHorizontalListAdapter(getContext(), data);
            // The listener is stored on the adapter before setAdapter, so item clicks reach the
            // caller's listener from the first layout on.
            adapter.onItemClickListener = itemOnClickListener;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The spacing decoration is created and added only once per view. Without the null
            // check, each rebind would add another decoration and the gaps between tiles would
            // keep growing. Both spacing arguments use the same tile-margin dimension.
            if (separatorDecoration == null) {
                separatorDecoration = new HorizontalSeparatorDecoration(getContext().getResources()
                        .getDimension(R.dimen.service_horizontal_scroll_tile_margin),
                        getContext().getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin));
                recyclerView.addItemDecoration(separatorDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
    }
}
