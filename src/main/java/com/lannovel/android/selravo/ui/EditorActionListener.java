/*
 * Keyboard action handler for the search field that makes the same choice as the search button: a
 * query matching a known suggestion set shows that set's results, otherwise a non-empty query
 * starts a full search.
 */
package com.lannovel.android.selravo.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lannovel.android.selravo.model.SearchResponseModel;

final class EditorActionListener implements TextView.OnEditorActionListener {
    final ServicesSearchFragment fragment;

    EditorActionListener(ServicesSearchFragment servicesSearchFragment) {
        this.fragment = servicesSearchFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. Every action, handled or not, is
        // consumed by returning true.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace is trimmed first, so " tv " is looked up as "tv", and a blank entry trims
            // to empty.
            String query = this.fragment.searchEditText.getText().toString().trim();
            SearchResponseModel.SuggestionSet suggestionSet = ServicesSearchFragment.findSuggestionSet(this.fragment, query);
            // A suggestion match is checked before anything else; an empty query with no matching
            // set does nothing.
            if (suggestionSet != null) {
                this.fragment.showSuggestionResults(query, suggestionSet);
            } else if (!TextUtils.isEmpty(query)) {
                ServicesSearchFragment.performSearch(this.fragment, query);
            }
        }
        return true;
    }
}
