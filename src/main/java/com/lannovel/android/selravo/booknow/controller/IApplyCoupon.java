package com.lannovel.android.selravo.booknow.controller;

/**
 * Coupon UI events: applied, auto-applied, apply asked for, cleared.
 */
public interface IApplyCoupon {
    void onCouponApplied();
    void onAutoApplySuccess();
    void onApplyCoupon();
    void onCouponCleared();
}
