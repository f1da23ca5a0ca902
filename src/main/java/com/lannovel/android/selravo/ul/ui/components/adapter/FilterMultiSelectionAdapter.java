/*
 * Lists SelectionItem rows with checkboxes where any number of items can be selected, on top of
 * BaseSelectionAdapter's item list and filter. A tap flips the tapped item's selected flag and
 * hands the item to clickListener inside a new View's tag. Binding shows selected items checked,
 * with the selected typeface and dark text, and the others unchecked and in the normal style.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

/**
 * FilterMultiSelectionAdapter
 */
public class FilterMultiSelectionAdapter extends BaseSelectionAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = LogUtils.makeTag(FilterMultiSelectionAdapter.class.getSimpleName());


    /**
     * Constructor
     */
    public FilterMultiSelectionAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder and indexes items, the possibly
        // filtered list, so it matches the row that was shown.
        SelectionItem item = items.get((int)v.getTag());
        // Only this item changes; every other item keeps its state, unlike the single-selection
        // adapter.
        item.setSelected(!item.isSelected());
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
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filterv3_checkbox_multi_selection_row, parent, false);

        return new MultiSelectionViewHolder(v);
    }

    /**
     * onBindViewHolder
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiSelectionViewHolder viewHolder = (MultiSelectionViewHolder) holder;
        SelectionItem item = items.get(position);

        // TextUtils.isEmpty covers both null and empty titles, and either one skips setting the
        // text.
        if(!TextUtils.isEmpty(item.getTitle())){
            viewHolder.titleView.setText(item.getTitle().trim());
        }

        // Typeface, colour and checkbox are set in both branches, so a recycled row drops the
        // previous item's look.
        if (item.isSelected()) {
            viewHolder.titleView.setTypeface(UiUtils.getSelectedTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.titleView.setTypeface(UiUtils.getNormalTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.button_dark_grey));
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * View holder class
     */
    final class MultiSelectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CheckBox checkBox;

        /**
         * constructor
         */
        public MultiSelectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.tickCheckBox);
        }
    }
}
