/*
 * Reply to a coupon check: a success flag, a Data block with discount details, and an error block
 * that reuses ErrorResponse.ErrorData. The class has getters only; nothing in it assigns the
 * fields.
 */
package com.lannovel.android.selravo.booknow.model;

public class VerifyCouponResponse {

    private boolean success;
    private VerifyCouponResponse.Data data;
    private ErrorResponse.ErrorData error;

    public boolean isSuccess() {
        return success;
    }
    public VerifyCouponResponse.Data getData() {
        return data;
    }
    public ErrorResponse.ErrorData getError() {
        return error;
    }

    /**
     * Static nested class, so it can be created without an outer instance. It holds the partner,
     * terms, display text, discount amount and coupon id.
     */
    public static class Data {
        private String couponPartner;
        private String discountTerms;
        private String discountText;
        private float discount;
        private long couponId;

        public String getDiscountTerms() {
            return discountTerms;
        }

        public String getDiscountText() {
            return discountText;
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
