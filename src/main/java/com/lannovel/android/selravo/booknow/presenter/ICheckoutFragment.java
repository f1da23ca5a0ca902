/*
 * Checkout screen callbacks for coupon results. Only the verify error carries a message; the apply
 * error takes no arguments.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.lannovel.android.selravo.booknow.model.ApplyCouponResponse;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;

public interface ICheckoutFragment {
    void onApplyCouponSuccess(ApplyCouponResponse response);

    void onVerifyCouponSuccess(VerifyCouponResponse response);

    void onVerifyCouponError(String errorMessage);

    void onApplyCouponError();
}
