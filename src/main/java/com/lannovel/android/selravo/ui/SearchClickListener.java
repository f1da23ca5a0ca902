/*
 * Click handler for the search button that trims the typed query, then shows results for a
 * matching suggestion set or, if none matches, starts a full search.
 */
package com.lannovel.android.selravo.ui;

import android.text.TextUtils;
import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.SearchResponseModel;

final class SearchClickListener implements View.OnClickListener {
    final ServicesSearchFragment fragment;

    SearchClickListener(ServicesSearchFragment servicesSearchFragment) {
        this.fragment = servicesSearchFragment;
    }

    @Override
    public final void onClick(View v) {
        String query = this.fragment.searchEditText.getText().toString().trim();
        SearchResponseModel.SuggestionSet suggestionSet = ServicesSearchFragment.findSuggestionSet(this.fragment, query);
        // Checked first, so a query matching a suggestion needs no new search; an all-space query
        // trims to empty and does nothing.
        if (suggestionSet != null) {
            LogUtils.logDebug(ServicesSearchFragment.TAG);
            this.fragment.showSuggestionResults(query, suggestionSet);
        } else if (!TextUtils.isEmpty(query)) {
            ServicesSearchFragment.performSearch(this.fragment, query);
        }
    }
}
