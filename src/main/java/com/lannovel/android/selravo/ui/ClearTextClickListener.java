/*
 * Click handler that empties the owning activity's search field. Setting the text fires any text
 * watchers registered on the field, so views that depend on the text update too.
 */
package com.lannovel.android.selravo.ui;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    final ServicesSearchCategoryActvity activity;

    ClearTextClickListener(ServicesSearchCategoryActvity servicesSearchCategoryActvity) {
        this.activity = servicesSearchCategoryActvity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.searchField != null) {
            this.activity.searchField.setText("");
        }
    }
}
