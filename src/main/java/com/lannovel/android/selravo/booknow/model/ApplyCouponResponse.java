/*
 * Holds the result of applying a coupon: a success flag, a Data payload and an error detail. The
 * Data payload carries the booking id, discount, coupon id and coupon partner. There are no
 * setters or declared constructors, so code outside this class only reads these values.
 */
package com.lannovel.android.selravo.booknow.model;

public class ApplyCouponResponse {
    private boolean success;
    private Data data;
    /**
     * Reuses ErrorResponse's nested ErrorData type for the failure detail, so both share one
     * shape.
     */
    private ErrorResponse.ErrorData error;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public ErrorResponse.ErrorData getError() {
        return error;
    }

    public static class Data {
        private long bookingId;
        /**
         * Kept as a float, so fractional discounts survive, with the usual binary rounding of
         * float values.
         */
        private float discount;
        private long couponId;
        private String couponPartner;

        public long getBookingId() {
            return bookingId;
        }

        public float getDiscount() {
            return discount;
        }

        public long getCouponId() {
            return couponId;
        }

        public String getCouponPartner() {
            return couponPartner;
        }
    }
}
