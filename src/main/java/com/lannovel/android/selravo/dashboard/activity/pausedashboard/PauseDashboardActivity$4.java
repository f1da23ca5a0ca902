package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.content.Intent;
import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.utils.Utils;

/**
 * Feedback handler. Both branches close actionDialog. With a network it opens the feedback screen
 * under request code 100, so the result returns to onActivityResult. Offline it only shows a
 * toast.
 */
final class PauseDashboardActivity$4 implements View.OnClickListener {

    final PauseDashboardActivity this$0;

    PauseDashboardActivity$4(PauseDashboardActivity activity) {
        this$0 = activity;
    }

    @Override
    public final void onClick(View view) {
        if (Utils.isNetworkAvailable(this$0)) {
            this$0.actionDialog.dismiss();
            Intent intent = ServicesHelper.feedbackIntentFromDashboard(this$0, this$0.searchId, this$0.smeProvider);
            this$0.startActivityForResult(intent, 100);
        } else {
            this$0.actionDialog.dismiss();
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.network_error);
        }
    }

}
