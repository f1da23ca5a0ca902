/*
 * Forwards taps to the fragment's static listing handler, but ignores them while the fragment's
 * isLoading flag is true.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.view.View;

final class BookNowServicesListingClickListener implements View.OnClickListener {
    final BookNowServicesListingFragment fragment;

    BookNowServicesListingClickListener(BookNowServicesListingFragment bookNowServicesListingFragment) {
        fragment = bookNowServicesListingFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.isLoading) {
            BookNowServicesListingFragment.onListingClicked(fragment);
        }
    }
}
