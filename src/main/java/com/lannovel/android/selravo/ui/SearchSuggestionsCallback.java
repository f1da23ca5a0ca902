/*
 * Network callback for search suggestions. On success it replaces the fragment's suggestion sets
 * and plain suggestion strings, builds a new drop-down ArrayAdapter over the strings and attaches
 * it to the search field. Errors are only logged, so earlier suggestions stay.
 */
package com.lannovel.android.selravo.ui;

import android.widget.ArrayAdapter;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.SearchResponseModel;
import com.selravo.android.network.LannovelNetworkRequest;

final class SearchSuggestionsCallback implements LannovelNetworkRequest.Callback {
    final ServicesSearchFragment fragment;

    SearchSuggestionsCallback(ServicesSearchFragment servicesSearchFragment) {
        this.fragment = servicesSearchFragment;
    }

    @Override
    public final void onSuccess(Object responseModel) {
        SearchResponseModel searchResponseModel = (SearchResponseModel) responseModel;
        // Results that arrive after the fragment is detached are dropped, since the adapter needs
        // the activity as its context.
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            LogUtils.logDebug(ServicesSearchFragment.TAG);
            this.fragment.suggestionSets = searchResponseModel.getSuggestionList();
            // The strings are cleared and refilled in the order of getSuggestionList(), so
            // drop-down position n holds the text of suggestion set n.
            this.fragment.suggestions.clear();
            for (SearchResponseModel.SuggestionSet suggestionSet : searchResponseModel.getSuggestionList()) {
                this.fragment.suggestions.add(suggestionSet.getSuggestion());
            }
            this.fragment.adapter = new ArrayAdapter<>(this.fragment.getActivity(), android.R.layout.simple_dropdown_item_1line, this.fragment.suggestions);
            this.fragment.searchEditText.setAdapter(this.fragment.adapter);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(int reason, String errMsg) {
        LogUtils.logDebug(ServicesSearchFragment.TAG);
    }
}
