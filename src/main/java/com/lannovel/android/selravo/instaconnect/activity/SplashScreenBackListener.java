/*
 * Click listener that sends a view click to the splash screen activity's back handling, as a back
 * press would.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

final class SplashScreenBackListener implements View.OnClickListener {

    final SplashScreenActivity activity;

    /**
     * Constructor
     *
     * @param activity SplashScreenActivity
     */
    SplashScreenBackListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
