/*
 * Shows a list of LeftPaneItem rows as title and value pairs and reports taps on them. Binding
 * stores each row's position as its view tag and makes the adapter the row's click listener.
 * onClick turns that tag back into the item and hands it to clickListener inside a new, detached
 * View whose tag is the item, so callers get the item rather than a row or a position. items and
 * clickListener are public fields set from outside, and nothing here notifies the RecyclerView
 * when items is replaced.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.utils.ModelHelper;

import java.util.List;

public class AttributeReviewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Null means an empty list, for which getItemCount returns 0.
     */
    public List<? extends LeftPaneItem> items;
    public View.OnClickListener clickListener;

    public AttributeReviewAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position written in onBindViewHolder, so it is the row's position
        // at its last bind.
        LeftPaneItem item = items.get((Integer) v.getTag());
        if (clickListener != null) {
            // A fresh View carries the item in its tag, so the listener receives the item and not
            // the tapped row view.
            View view = new View(context);
            view.setTag(item);
            clickListener.onClick(view);
        }
    }

    @Override
    public AttributeReviewAdapter.AttributeViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_attributes_item, parent, false);

        return new AttributeReviewAdapter.AttributeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AttributeReviewAdapter.AttributeViewHolder viewHolder = (AttributeReviewAdapter.AttributeViewHolder) holder;
        LeftPaneItem item = items.get(position);

        viewHolder.titleView.setText(item.getTitle());
        // The value text comes from ModelHelper.getDisplayValue rather than straight from the
        // item.
        viewHolder.valueView.setText(ModelHelper.getDisplayValue(item));

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * View holder class
     */
    final class AttributeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView valueView;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            valueView = itemView.findViewById(R.id.tvValue);
        }
    }
}
