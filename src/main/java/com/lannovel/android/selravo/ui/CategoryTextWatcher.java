/*
 * Watches the category search field and, after each edit, shows or hides the owning activity's
 * clear button and switches the category fragment between its empty view and a filtered results
 * list. Only afterTextChanged does work; the other two callbacks are empty.
 */
package com.lannovel.android.selravo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CategoryTextWatcher implements TextWatcher {
    final ServicesSearchCategoryActvity activity;

    CategoryTextWatcher(ServicesSearchCategoryActvity servicesSearchCategoryActvity) {
        this.activity = servicesSearchCategoryActvity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (query.isEmpty()) {
            this.activity.clearButton.setVisibility(View.GONE);
        } else {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
        // The fragment is looked up by tag on every edit, and its fields are read without a null
        // check, so it must already be present under this tag.
        ServicesSearchCategoryFragment servicesSearchCategoryFragment = (ServicesSearchCategoryFragment) ServicesSearchCategoryActvity.findFragment(this.activity, ServicesSearchCategoryFragment.TAG);
        if (query.length() == 0) {
            servicesSearchCategoryFragment.resultsView.setVisibility(View.GONE);
            servicesSearchCategoryFragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            servicesSearchCategoryFragment.emptyView.setVisibility(View.GONE);
            servicesSearchCategoryFragment.resultsView.setVisibility(View.VISIBLE);
            // Filtering is skipped while the adapter is null. The trimmed query is filtered, so "
            // plumb " filters as "plumb".
            if (servicesSearchCategoryFragment.adapter != null) {
                servicesSearchCategoryFragment.adapter.getFilter().filter(query);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
