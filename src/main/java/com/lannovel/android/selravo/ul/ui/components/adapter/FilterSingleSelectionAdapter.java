/*
 * Lists SelectionItem rows as a single-choice list on top of BaseSelectionAdapter. A tap toggles
 * the tapped item, clears every other item in the full source list, and passes the item to
 * clickListener inside a new View's tag. Binding marks selected items with a checked radio box and
 * the selected typeface. After a tap, at most one item in sourceItems is selected, and tapping the
 * selected item again leaves none selected.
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
 * FilterSingleSelectionAdapter
 */
public class FilterSingleSelectionAdapter extends BaseSelectionAdapter<RecyclerView.ViewHolder> {
    private static final String TAG = LogUtils.makeTag(FilterSingleSelectionAdapter.class.getSimpleName());


    /**
     * Constructor
     */
    public FilterSingleSelectionAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View v) {
        // The index points into items, the filtered list, through the position tag stored at bind
        // time.
        SelectionItem item = items.get((int)v.getTag());
        item.setSelected(!item.isSelected());
        // Clearing walks sourceItems rather than items, so a selection hidden by the current
        // search is cleared too. With "A" selected and the search showing only "B", tapping "B"
        // selects B and clears A.
        for(SelectionItem selectionItem: sourceItems){
            // Comparison is by identity, so another item with an equal title is still cleared.
            if(item != selectionItem){
                selectionItem.setSelected(false);
            }
        }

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
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_radio_single_selection_row, parent, false);
        return new SingleSelectionViewHolder(v);
    }

    /**
     * onBindViewHolder
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SingleSelectionViewHolder viewHolder = (SingleSelectionViewHolder) holder;
        SelectionItem item = items.get(position);

        if(!TextUtils.isEmpty(item.getTitle())){
            viewHolder.titleView.setText(item.getTitle().trim());
        }

        // Style and radio box are set in both branches because rows are recycled.
        if (item.isSelected()) {
            viewHolder.titleView.setTypeface(UiUtils.getSelectedTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_dark_grey));
            viewHolder.radioCheckBox.setChecked(true);
        } else {
            viewHolder.titleView.setTypeface(UiUtils.getNormalTypeface());
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.button_dark_grey));
            viewHolder.radioCheckBox.setChecked(false);
        }

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    /**
     * View holder class
     */
    final class SingleSelectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CheckBox radioCheckBox;

        /**
         * constructor
         */
        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            radioCheckBox = itemView.findViewById(R.id.radioCheckBox);
        }
    }
}
