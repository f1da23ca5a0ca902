/*
 * Routes clicks in the share-deny dialog of AfterCallActivity. Cancel and close both dismiss the
 * dialog and show the next choice. Submit dismisses it, then either resets the session with a
 * completion toast when isFeedbackComplete() is true, or shows the next choice. It finally sends
 * the deny feedback if any was given.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.ColorRatingBar;
import com.lannovel.android.selravo.instaconnect.dialog.ShareDenyDialog;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;

final class ShareDenyClickListener implements ShareDenyDialog.customClickListener {
    final AfterCallActivity activity;

    ShareDenyClickListener(AfterCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(View view) {
        if(view.getId() == R.id.sme_sharedeny_cancel) {
            this.activity.shareDenyDialog.dismiss();
            AfterCallActivity.showNextChoice(this.activity);
        }else if(view.getId() == R.id.close_deny_dialog) {
            this.activity.shareDenyDialog.dismiss();
            AfterCallActivity.showNextChoice(this.activity);
        }else if(view.getId() == R.id.sme_sharedeny_submit) {
            // The rating bar is looked up from the dialog before it is dismissed; its rating is
            // read only at the end.
            ColorRatingBar customRatingBar = this.activity.shareDenyDialog.findViewById(R.id.custom_rating);
            this.activity.shareDenyDialog.dismiss();
            // The screen is updated before the feedback request goes out.
            if(this.activity.isFeedbackComplete()) {
                this.activity.showDefaultState();
                this.activity.resetSession();
                ToastSingleton.getInstance();
                ToastSingleton.showToast(this.activity.getString(R.string.feedback_complete_sme));
            }else {
                AfterCallActivity.showNextChoice(this.activity);
            }

            // Submit only when feedback text or a rating was given
            boolean hasFeedbackText = false;
            if(this.activity.shareDenyDialog.getSelectedFeedback() != null && !this.activity.shareDenyDialog.getSelectedFeedback().isEmpty()) {
                hasFeedbackText = true;
            }

            // Worked example: empty text with a rating of 0.0 sends nothing. Empty text with a
            // rating of 3.0, or any non-empty text with a rating of 0.0, sends both the rating and
            // the text.
            if(hasFeedbackText || customRatingBar.getRating() > 0.0f) {
                AfterCallActivity.sendDenyFeedback(this.activity, customRatingBar.getRating(), this.activity.shareDenyDialog.getSelectedFeedback());
            }
        }
    }
}
