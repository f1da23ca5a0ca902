/*
 * Lists service names in a classic adapter, one text row per OtherServicesModel. getView inflates
 * a row only when no recycled view is passed in. It keeps the row's title TextView in a
 * TitleViewHolder stored as the view's tag, and on reuse it reads that holder back instead of
 * searching the layout again. getCount returns zero for a null list.
 */
package com.lannovel.android.selravo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.OtherServicesModel;

import java.util.ArrayList;

public class BrowseAdsAdapter extends BaseAdapter {

    /**
     * Public; getItem and getView index into it by position, so every position the list asks for
     * must be inside its size.
     */
    public ArrayList<OtherServicesModel> items;

    private Context context;

    public BrowseAdsAdapter(Context context, ArrayList<OtherServicesModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id does not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TitleViewHolder viewHolder;
        View rowView = view;
        // reuse views
        if (view == null) {
            viewHolder = new TitleViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.browse_ads_item, null);
            viewHolder.titleView = rowView.findViewById(R.id.book_title);
            rowView.setTag(viewHolder);

        } else {
            // A recycled view always carries the holder set when it was first inflated.
            viewHolder = (TitleViewHolder) view.getTag();
        }

        String title = items.get(position).getName();

        viewHolder.titleView.setText(title);

        return rowView;
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    final class TitleViewHolder {
        TextView titleView;
    }
}
