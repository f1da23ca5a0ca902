/*
 * Layout listener that collapses the home fragment's header when the watched view's bottom edge is
 * below the fragment's scrollThreshold value and expands it otherwise.
 */
package com.lannovel.android.selravo.ui;

import android.view.View;

final class HeaderLayoutChangeListener implements View.OnLayoutChangeListener {
    final ServicesHomeV2Fragment fragment;

    HeaderLayoutChangeListener(ServicesHomeV2Fragment servicesHomeV2Fragment) {
        this.fragment = servicesHomeV2Fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of bottom updates the header. E.g. bottom 120 with threshold 150 collapses
        // it; bottom 150 expands it.
        if (bottom != oldBottom) {
            if (bottom < fragment.scrollThreshold) {
                ServicesHomeV2Fragment.setHeaderCollapsed(this.fragment, true);
            } else {
                ServicesHomeV2Fragment.setHeaderCollapsed(this.fragment, false);
            }
        }
    }
}
