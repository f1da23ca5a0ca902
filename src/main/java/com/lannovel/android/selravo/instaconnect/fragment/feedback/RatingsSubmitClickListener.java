/*
 * Submit button listener for the ratings screen; it is bound to the fragment that created it and
 * holds no state of its own.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.view.View;

final class RatingsSubmitClickListener
        implements View.OnClickListener {
    final FeedbackRatingsFragment fragment;

    RatingsSubmitClickListener(FeedbackRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Submit button handler; all the submit logic lives in the fragment's static
        // submitFeedback.
        FeedbackRatingsFragment.submitFeedback(this.fragment);
    }
}
