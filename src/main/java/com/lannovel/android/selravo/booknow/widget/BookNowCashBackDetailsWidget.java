/*
 * Shows a coupon partner's cashback title and terms from the session's coupon, and hides itself
 * when the coupon has no partner. Child views are found in onFinishInflate, so the widget must be
 * inflated from XML before setSession or bindCashback runs. setSession binds at once, and the cost
 * summary calls bindCashback again after a coupon is verified.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;

public class BookNowCashBackDetailsWidget extends LinearLayout
{
    private final String logTag = LogUtils.makeLogTag(BookNowCashBackDetailsWidget.class.getSimpleName());
    private TextView titleView;
    private TextView descriptionView;
    private BookNowSession session;

    public BookNowCashBackDetailsWidget(Context context)
    {
        super(context);
    }

    public BookNowCashBackDetailsWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BookNowCashBackDetailsWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setSession(BookNowSession session)
    {
        LogUtils.logDebug(logTag);
        this.session = session;
        bindCashback();
    }

    @Override
    protected void onFinishInflate() {
        LogUtils.logDebug(logTag);
        super.onFinishInflate();
        titleView = findViewById(R.id.cashback_title);
        descriptionView = findViewById(R.id.cashback_description);
    }

    public final void bindCashback()
    {
        LogUtils.logDebug(logTag);
        // Visibility depends only on a session coupon with a non-empty partner, not on whether
        // title or terms exist.
        if (null != session  && null != session.coupon &&
                !TextUtils.isEmpty(session.coupon.getCouponPartner()))
        {
            setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(session.coupon.getCouponDiscountText())) {
                titleView.setText(session.coupon.getCouponDiscountText());
            } else {
                // Empty values are blanked rather than left over from an earlier bind.
                titleView.setText("");
            }

            if(!TextUtils.isEmpty(session.coupon.getCouponDiscountTerms())) {
                descriptionView.setText(session.coupon.getCouponDiscountTerms());
            } else {
                descriptionView.setText("");
            }
        }
        else
        {
            setVisibility(GONE);
        }
    }
}
