/*
 * Item click handler for the suggestion list that passes only the clicked row's position to the
 * fragment's onSuggestionClicked; the view and row id are not used.
 */
package com.lannovel.android.selravo.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ServicesSearchFragment fragment;

    ItemClickListener(ServicesSearchFragment servicesSearchFragment) {
        this.fragment = servicesSearchFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ServicesSearchFragment.onSuggestionClicked(this.fragment, position);
    }
}
