/*
 * Submit button listener for the options screen; it checks for a pick before handing off to
 * FeedbackSubmitFragment.submitSelection.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.view.View;

final class SubmitSelectionClickListener
        implements View.OnClickListener {
    final FeedbackSubmitFragment fragment;

    SubmitSelectionClickListener(FeedbackSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A null selection means there is nothing to submit, so the tap is ignored with no
        // message.
        if (this.fragment.getSelection() != null) {
            // getSelection builds a fresh list for this check, and submitSelection builds it
            // again.
            FeedbackSubmitFragment.submitSelection(this.fragment);
        }
    }
}
