/*
 * Backs a list of CheckedTextView rows for SearchValueModel values. It uses the platform's
 * multiple-choice row when multi is true and the single-choice row otherwise. Count, items and ids
 * all come from displayedValues, so positions refer to the filtered list, not to allValues. Each
 * row's check mark is taken from the value's isSelected field on every bind, so the selection
 * lives in the models and survives scrolling and filtering.
 */
package com.lannovel.android.selravo.instaconnect.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;

import java.util.ArrayList;

/**
 * Rows of one attribute's values, each checked when its value is selected. allValues holds every
 * value; displayedValues the rows shown, which the search box filters from allValues.
 */
public class SearchValuesAdapter extends BaseAdapter {
    /**
     * This is public, so any change made outside updateValues must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    public ArrayList<SearchValueModel> displayedValues = new ArrayList<>();
    public ArrayList<SearchValueModel> allValues = new ArrayList<>();
    private final LayoutInflater inflater;
    private final boolean multi;

    public SearchValuesAdapter(Context context, ArrayList<SearchValueModel> values, boolean multi) {
        this.inflater = LayoutInflater.from(context);
        this.multi = multi;
        updateValues(values);
    }

    /**
     * Shows every value of the given list again; a null list shows none.
     */
    public final void updateValues(ArrayList<SearchValueModel> values) {
        // Both lists are copied from the argument, so later changes to the caller's list do not
        // reach the adapter, and any filter applied to displayedValues is dropped.
        allValues.clear();
        displayedValues.clear();
        if (values != null) {
            allValues.addAll(values);
            displayedValues.addAll(values);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedValues.size();
    }

    @Override
    public SearchValueModel getItem(int position) {
        return displayedValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the value's valueId, not its position.
        return displayedValues.get(position).valueId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; this is possible because multi is fixed at
        // construction, so one adapter only ever inflates one layout.
        if (convertView == null) {
            convertView = inflater.inflate(multi ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        SearchValueModel value = getItem(position);
        row.setText(value.valueName);
        row.setChecked(value.isSelected);
        return row;
    }
}
