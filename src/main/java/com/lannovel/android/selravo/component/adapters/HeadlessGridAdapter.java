/*
 * Feeds an adapter-backed grid with widget items, padding an odd-length list with one blank cell
 * so the cell count is even. getCount, getItem and getView all rely on isEmptyPosition to tell the
 * padding cell apart from real items. Views are recycled through a holder stored in each cell's
 * tag, and every cell gets the same fixed height.
 */
package com.lannovel.android.selravo.component.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.adapter.BookNowGridAdapter;
import com.lannovel.android.selravo.component.contract.WidgetItem;
import com.lannovel.android.selravo.base.widgets.LannovelImageView;

import java.util.List;

public class HeadlessGridAdapter extends BaseAdapter {

    private static final String TAG = LogUtils.makeTag(BookNowGridAdapter.class);
    List<? extends WidgetItem> items;
    Context context;
    float itemHeight;

    public HeadlessGridAdapter(Context context, List<? extends WidgetItem> items) {
        this.context = context;
        this.items = items;
        // Converts 61 dp to pixels for the current screen. For example, at a density of 2.0 this
        // is 122.0, which is later cast to int for the cell height.
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 61, this.context.getResources().getDisplayMetrics());
    }

    public final void setItems(List<? extends WidgetItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An odd size gets one extra blank cell: 5 items give a count of 6, while 4 items stay at
        // 4.
        if (items.size() % 2 != 0) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (isEmptyPosition(position)) {
            return null;
        } else {
            return items.get(position);
        }
    }

    private boolean isEmptyPosition(int position) {
        // True only for the last position of a padded list. With 5 items getCount is 6, so
        // position 5 matches; with 4 items no position matches.
        return getCount() == position + 1 && items.size() % 2 != 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.booknow_grid_item, parent, false);
            // The layout params are set once at inflation, and reused views keep them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) itemHeight));
            holder.titleView = convertView.findViewById(R.id.book_title);
            holder.iconView = convertView.findViewById(R.id.book_icon);
            holder.contentHolder = convertView.findViewById(R.id.content_holder);
            holder.emptyHolder = convertView.findViewById(R.id.empty_holder);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // Both holders are toggled on every call because a recycled view may last have shown the
        // other state.
        if (isEmptyPosition(position)) {
            holder.contentHolder.setVisibility(View.GONE);
            holder.emptyHolder.setVisibility(View.VISIBLE);
        } else {
            holder.contentHolder.setVisibility(View.VISIBLE);
            holder.emptyHolder.setVisibility(View.GONE);
            WidgetItem item = items.get(position);
            LannovelImageView iconView = holder.iconView;
            iconView.placeholderResId = R.drawable.ic_shimmer_lannovel;
            String url = item.getUrl();
            iconView.loadImage(url == null ? "" : url, null);

            // With a null or empty title, the text view is not written.
            if (!TextUtils.isEmpty(item.getTitle()))
                holder.titleView.setText(item.getTitle());
        }
        return convertView;
    }

    static final class GridItemHolder {
        TextView titleView;
        LannovelImageView iconView;
        LinearLayout contentHolder;
        LinearLayout emptyHolder;
    }
}
