/*
 * Shows the total cost and the number of selected services from a BookNowSession, and turns a tap
 * on the continue button into an ITaskUpdate callback. The widget keeps no session, so updateData
 * must be called again whenever the selection changes.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.ITaskUpdate;

import java.text.DecimalFormat;

public class BookNowServicesAmountWidget extends LinearLayout implements View.OnClickListener {

    private final String TAG = BookNowServicesAmountWidget.class.getSimpleName();

    private TextView amountView;
    private TextView countView;

    private View layout;

    /**
     * Null until setOnTaskUpdateListener is called, and taps before that are ignored.
     */
    private ITaskUpdate taskUpdateListener;

    public BookNowServicesAmountWidget(Context context) {
        super(context);
        initViews();
    }

    public BookNowServicesAmountWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookNowServicesAmountWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(){
        LogUtils.logDebug(TAG);
        layout = LayoutInflater.from(getContext()).inflate(R.layout.services_booknow_amount_widget,this,true);
        layout.findViewById(R.id.continue_booking).setOnClickListener(this);
        amountView = layout.findViewById(R.id.services_selected_amount);
        countView = layout.findViewById(R.id.services_selected_count);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnTaskUpdateListener(ITaskUpdate taskUpdateListener){
        LogUtils.logDebug(TAG);
        this.taskUpdateListener = taskUpdateListener;
    }

    /**
     * When the session needs a rate card, a rate-card label at 16sp replaces the amount; otherwise
     * the formatted amount is shown at 22sp. The count is shown in both cases.
     */
    public final void updateData(BookNowSession session){
        LogUtils.logDebug(TAG);
        long amount = session.calculateTotalCost();
        int count = session.countSelectedItems();
        LogUtils.logDebug(TAG);
        if(session.needsRateCard){
            amountView.setText(getContext().getString(R.string.services_booknow_price_rate_card));
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        }else{
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            // The pattern always prints two decimals and no leading zero: 1250 becomes "1250.00",
            // and 0 becomes ".00".
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String amt = decimalFormat.format(amount);
            amountView.setText(getContext().getString(R.string.services_booknow_price,amt));
        }
        countView.setText("Services Selected : " + String.valueOf(count));
    }

    @Override
    public void onClick(View view) {
        LogUtils.logDebug(TAG);
        if(taskUpdateListener != null){
            // The continue button is the only view this widget registers itself on.
            if (view.getId() == R.id.continue_booking) {
                taskUpdateListener.onTasksChanged();
            }
        }
    }
}
