/*
 * Card that shows the total and the amount payable after the coupon discount, and hosts the coupon
 * and cashback widgets. onCouponVerified hands a verification response first to the session, then
 * to the coupon widget, then to the cashback widget, so the two child widgets rebind after the
 * session has processed it. The children are found in onFinishInflate, so listeners can be
 * attached to them only after inflation. updatePriceSummary reads the session, so setSession must
 * run first.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IApplyCoupon;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;

import java.text.DecimalFormat;

public class BookNowCostSummaryWidget extends CardView
{
    public final String logTag = LogUtils.makeLogTag(BookNowCostSummaryWidget.class.getSimpleName());
    public BookNowSession session;
    public TextView numSelectedView;
    public ApplyCouponWidget couponWidget;
    public BookNowCashBackDetailsWidget cashBackWidget;
    private TextView amountView;
    private TextView subtotalView;

    public BookNowCostSummaryWidget(Context context)
    {
        super(context);
    }

    public BookNowCostSummaryWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BookNowCostSummaryWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setSession(BookNowSession session)
    {
        LogUtils.logDebug(logTag);
        this.session = session;
    }

    public void setCouponAppliedListener(IApplyCoupon couponListener)
    {
        LogUtils.logDebug(logTag);
        couponWidget.setCouponApplyListener(couponListener);
    }

    @Override
    protected void onFinishInflate()
    {
        LogUtils.logDebug(logTag);
        super.onFinishInflate();
        numSelectedView = findViewById(R.id.num_selected_value);
        amountView = findViewById(R.id.amount_value);
        subtotalView = findViewById(R.id.subtotal_value);
        couponWidget = findViewById(R.id.apply_coupon_widget);
        cashBackWidget = findViewById(R.id.cashback_layout);
    }

    public final void updatePriceSummary() {
        // With a rate card, both lines show the rate-card text instead of numbers.
        if (session.needsRateCard) {
            amountView.setText(getContext().getString(R.string.services_booknow_price_rate_card));
            subtotalView.setText(getResources().getString(R.string.services_booknow_price_rate_card));
        } else {
            DecimalFormat formatter = new DecimalFormat("#.00");
            String totalPayableStr = formatter.format(session.calculateTotalCost());
            amountView.setText(getResources().getString(R.string.booknow_price, totalPayableStr));

            // The subtotal is the total minus the coupon discount, floored at zero. A total of 500
            // with a discount of 100 gives "500.00" and "400.00"; a discount of 600 gives ".00" as
            // the subtotal. This branch needs session.coupon set.
            float amount = session.calculateTotalCost();
            float couponDiscount = session.coupon.getCouponDiscount();
            if(couponDiscount > amount) {
                amount = 0;
            } else {
                amount = amount - couponDiscount;
            }

            subtotalView.setText(getResources().getString(R.string.booknow_price, formatter.format(amount)));
        }
    }

    public final void onCouponVerified(VerifyCouponResponse response)
    {
        LogUtils.logDebug(logTag);
        // A null response is ignored and leaves session and views unchanged.
        if (null != response)
        {
            session.applyCoupon(response);
            couponWidget.handleApplyResponse(response);
            cashBackWidget.bindCashback();
        }
    }
}
