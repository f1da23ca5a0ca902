/*
 * Holds the state of a coupon during booking: the code, whether it has been verified, the discount
 * amount with its display text and terms, and the partner. reset returns the object to an
 * unapplied state. It travels between components as a Parcelable.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    private String mCouponCode;
    private float mCouponDiscount;
    private boolean mIsCouponVerified;
    private String mCouponDiscountText;
    private String mCouponDiscountTerms;
    private String mCouponPartner;

    public String getCouponPartner() {
        return mCouponPartner;
    }

    public void setCouponPartner(String mCouponPartner) {
        this.mCouponPartner = mCouponPartner;
    }

    public String getCouponDiscountText() {
        return mCouponDiscountText;
    }

    public void setCouponDiscountText(String mCouponDiscountText) {
        this.mCouponDiscountText = mCouponDiscountText;
    }

    public String getCouponDiscountTerms() {
        return mCouponDiscountTerms;
    }

    public void setCouponDiscountTerms(String mCouponDiscountTerms) {
        this.mCouponDiscountTerms = mCouponDiscountTerms;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public void setCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }

    public boolean isCouponVerified() {
        return mIsCouponVerified;
    }

    public void setCouponVerified(boolean mIsCouponVerified) {
        this.mIsCouponVerified = mIsCouponVerified;
    }

    public float getCouponDiscount() {
        return mCouponDiscount;
    }

    public void setCouponDiscount(float mCouponDiscount) {
        this.mCouponDiscount = mCouponDiscount;
    }

    /**
     * Leaves every string null and the discount at 0. Only reset replaces the strings with empty
     * text.
     */
    public Coupon() {
    }

    /**
     * Sets every field to empty text, zero discount and unverified. Afterwards, getters report no
     * code, no discount and no verification.
     */
    public void reset() {
        mCouponCode = "";
        mIsCouponVerified = false;
        mCouponDiscount = 0.0f;
        mCouponDiscountText = "";
        mCouponDiscountTerms = "";
        mCouponPartner = "";
    }

    /**
     * Parcelable implementation
     */

    public Coupon(Parcel in){

        // Reads must follow the order used in writeToParcel. The verified flag travels as an int,
        // and only 1 means true.
        mCouponCode = in.readString();
        mCouponDiscount = in.readFloat();
        mIsCouponVerified = in.readInt() == 1;
        mCouponDiscountText = in.readString();
        mCouponDiscountTerms = in.readString();
        mCouponPartner = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCouponCode);
        dest.writeFloat(mCouponDiscount);
        // Unlike the other models, this boolean is written as a full int rather than a byte, so
        // the reader must use readInt to match.
        dest.writeInt(mIsCouponVerified ? 1 : 0);
        dest.writeString(mCouponDiscountText);
        dest.writeString(mCouponDiscountTerms);
        dest.writeString(mCouponPartner);
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {

        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
