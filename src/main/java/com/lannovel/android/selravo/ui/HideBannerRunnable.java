/*
 * Runnable that hides the home fragment's banner if it is showing, then removes any pending posts
 * of itself from the fragment's handler so it does not run again.
 */
package com.lannovel.android.selravo.ui;

import android.view.View;

final class HideBannerRunnable implements Runnable {
    final ServicesHomeV2Fragment fragment;

    HideBannerRunnable(ServicesHomeV2Fragment servicesHomeV2Fragment) {
        fragment = servicesHomeV2Fragment;
    }

    @Override
    public final void run() {
        if (fragment.banner != null && fragment.banner.getVisibility() == View.VISIBLE) {
            fragment.banner.setVisibility(View.GONE);
            fragment.handler.removeCallbacks(this);
        }
    }
}
