/*
 * Holds the checkout view that ApplyCouponCallback and VerifyCouponCallback report to, plus public
 * slots for the apply and verify coupon requests. TAG is the log tag both callbacks use.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.selravo.android.network.LannovelNetworkRequest;

public class CheckoutFragmentPresenter {
    public static final String TAG = "CheckoutFragmentPresenter";

    ICheckoutFragment view;
    public LannovelNetworkRequest applyCouponRequest;
    public LannovelNetworkRequest verifyCouponRequest;

    public CheckoutFragmentPresenter(ICheckoutFragment fragment) {
        view = fragment;
    }


}
