/*
 * Handles taps on the terms checkbox. It toggles the CheckedTextView, hides the terms error once
 * the box is checked, and stores the new state in shared preferences.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.view.View;
import android.widget.CheckedTextView;

import com.lannovel.android.selravo.persistence.ServicePreference;

final class BookNowTermsClickListener implements View.OnClickListener {
    final BookNowUserDetailsFragment fragment;

    BookNowTermsClickListener(BookNowUserDetailsFragment bookNowUserDetailsFragment) {
        fragment = bookNowUserDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        // The cast assumes this listener is attached only to a CheckedTextView.
        CheckedTextView checkedTextView = (CheckedTextView) v;
        checkedTextView.toggle();
        if (checkedTextView.isChecked()) {
            fragment.termsErrorView.setVisibility(View.GONE);
        }
        ServicePreference servicePreference = fragment.servicePreference;
        // Both states are stored, so unchecking writes false under the same key. apply() writes
        // asynchronously.
        servicePreference.sharedPreferences.edit().putBoolean("key_booknow_terms_agreement",
                checkedTextView.isChecked()).apply();
    }
}
