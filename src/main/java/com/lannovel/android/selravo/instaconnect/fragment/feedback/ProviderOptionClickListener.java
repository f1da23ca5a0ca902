/*
 * Item listener for the providers list; it forwards each tap to FeedbackProviderFragment for the
 * fragment it was built with.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.view.View;
import android.widget.AdapterView;

final class ProviderOptionClickListener
        implements AdapterView.OnItemClickListener {
    /**
     * Set at construction, so each listener serves one fragment.
     */
    final FeedbackProviderFragment fragment;

    ProviderOptionClickListener(FeedbackProviderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the row position; the fragment's onOptionClicked decides what that index
        // selects.
        FeedbackProviderFragment.onOptionClicked(this.fragment, position);
    }
}
