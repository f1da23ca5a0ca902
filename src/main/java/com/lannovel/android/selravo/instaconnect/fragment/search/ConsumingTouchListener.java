/*
 * Set by SearchAttributesFragment on its progress overlay, so the question views and the search
 * button underneath cannot be touched while the attributes load.
 */
package com.lannovel.android.selravo.instaconnect.fragment.search;

import android.view.MotionEvent;
import android.view.View;

final class ConsumingTouchListener
        implements View.OnTouchListener {
    final SearchAttributesFragment fragment;

    ConsumingTouchListener(SearchAttributesFragment fragment) {
        this.fragment = fragment;
    }

    // Consumes every touch so it does not reach the views underneath.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning false instead would let the touch reach the view's own handling and the views
        // beneath it.
        return true;
    }
}
