/*
 * Click handler for the proceed control on the checkout screen. It passes each click to
 * BookNowCheckoutFragment.handleProceedClick with the fragment it was built for.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;

final class CheckoutClickListener implements View.OnClickListener {

    final BookNowCheckoutFragment fragment;

    CheckoutClickListener(BookNowCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LogUtils.logDebug(BookNowCheckoutFragment.TAG);
        BookNowCheckoutFragment.handleProceedClick(fragment);
    }
}
