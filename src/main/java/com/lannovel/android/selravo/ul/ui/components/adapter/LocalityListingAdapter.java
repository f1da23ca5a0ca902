/*
 * Shows a plain list of strings in rows of the services title layout, with each row's arrow icon
 * hidden. Each row's view tag is the string itself, and the adapter sets no click handling of its
 * own. The list is given once in the constructor, and a null list shows no rows.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;

import java.util.List;

/**
 * Adapter class
 */
public class LocalityListingAdapter extends RecyclerView.Adapter {

    private List<String> items;

    /**
     * Constructor
     */
    public LocalityListingAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_title_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The shared row layout includes an arrow, which is hidden on every row here.
        viewHolder.arrowIcon.setVisibility(View.GONE);
        viewHolder.titleView.setText(items.get(position));
        // The tag holds the text rather than the position, so any code that reads it gets the
        // value directly.
        viewHolder.itemView.setTag(items.get(position));
    }

    /**
     * ViewHolder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView arrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.book_title);
            arrowIcon = itemView.findViewById(R.id.book_arrow_icon);
        }
    }
}
