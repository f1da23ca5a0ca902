package com.lannovel.android.selravo.booknow.controller;

/**
 * Coupon UI actions: show or hide the field, apply or remove.
 */
public interface IApplyCoupon {
    void showCouponField();
    void hideCouponField();
    void applyCoupon();
    void removeCoupon();
}
