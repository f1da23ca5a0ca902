/*
 * Drives a filter's left pane, where entries can be marked as clicked. Tapping a row toggles its
 * clicked flag, clears the flag on entries with other titles, rebinds every row and then passes
 * the tapped item to clickListener inside a new View's tag. Binding shows clicked entries with the
 * selected typeface, dark text and a white background, and the others in the normal style on the
 * pane colour. A dot appears on entries whose isSelected is true. items and clickListener are
 * public fields set by the caller.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;

import java.util.List;

/**
 * FilterLeftPaneAdapter
 */
public class FilterLeftPaneAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    public List<? extends LeftPaneItem> items;
    public View.OnClickListener clickListener;

    /**
     * Constructor
     */
    public FilterLeftPaneAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * get item count
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // The tag is the row position stored at bind time.
        LeftPaneItem item = items.get((int)v.getTag());
        // Because the flag toggles, a second tap on the same row unclicks it and leaves no row
        // clicked.
        item.setClicked(!item.isClicked());
        String titleText = item.getTitle();
        for(LeftPaneItem leftPaneItem: items){
            // Other entries are matched by title, not identity, so entries that share the tapped
            // item's title keep their flag. With titles [Price, Brand, Price], tapping row 0
            // clears only Brand.
            if(!titleText.equals(leftPaneItem.getTitle())){
                leftPaneItem.setClicked(false);
            }
        }
        // Rebinds every row, since any number of flags may have changed.
        notifyDataSetChanged();
        if (clickListener != null) {
            View view = new View(context);
            view.setTag(item);
            clickListener.onClick(view);
        }
    }

    /**
     * onCreateViewHolder
     */
    @Override
    public LeftPaneViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_left_pane_item, parent, false);

        return new LeftPaneViewHolder(v);
    }

    /**
     * onBindViewHolder
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LeftPaneViewHolder viewHolder = (LeftPaneViewHolder) holder;
        LeftPaneItem item = items.get(position);

        viewHolder.titleView.setText(item.getTitle());

        if (item.isClicked()) {
            viewHolder.titleView.setTypeface(UiUtils.getSelectedTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.titleView.setTypeface(UiUtils.getNormalTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.button_dark_grey));
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.filter_left_pane));
        }

        // The dot follows isSelected, which is separate from the clicked highlight. INVISIBLE
        // keeps the dot's space in the layout, while GONE would not.
        if(item.isSelected()){
            viewHolder.blueDotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blueDotView.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * View holder class
     */
    final class LeftPaneViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View blueDotView;


        /**
         * constructor
         */
        public LeftPaneViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            blueDotView = itemView.findViewById(R.id.blue_dot);

        }
    }
}
