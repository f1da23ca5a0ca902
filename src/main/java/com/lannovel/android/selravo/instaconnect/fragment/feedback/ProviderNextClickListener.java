/*
 * Next button listener for the providers screen. It checks the selection through the fragment's
 * static isSelectionValid, then either asks the fragment's FeedbackController for the ratings
 * screen or shows a toast.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;

final class ProviderNextClickListener
        implements View.OnClickListener {
    final FeedbackProviderFragment fragment;

    ProviderNextClickListener(FeedbackProviderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only a valid selection opens the ratings submit screen. Otherwise a toast asks for
        // values and the screen stays where it is.
        if (FeedbackProviderFragment.isSelectionValid(this.fragment)) {
            // The return keeps the toast from showing as well once the screen has changed.
            this.fragment.navigator.showScreen(ServicesHelper.FeedbackScreen.FEEDBACK_RATINGS_SUBMIT);
            return;
        }
        // getInstance must run first, because showToast does nothing while the shared toast is
        // null.
        ToastSingleton.getInstance();
        ToastSingleton.showToast(this.fragment.getString(R.string.select_values));
    }
}
