/*
 * Inflates the booking address layout and exposes the city, locality and address text views, along
 * with their containers, as public fields. Callers fill or hide them directly; the widget binds no
 * data itself.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;

public class BooknowAddressWidget extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = LogUtils.makeTag(BooknowAddressWidget.class);

    /**
     * The containers are public so callers can show or hide a whole row, not just its text.
     */
    public ViewGroup cityContainer;
    public ViewGroup localityContainer;
    public ViewGroup addressContainer;

    public TextView cityText;
    public TextView localityText;
    public TextView addressText;


    public BooknowAddressWidget(Context context) {
        super(context);
        inflateLayout(context);
        initViews();
    }

    public BooknowAddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initViews();
    }

    public BooknowAddressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initViews();
    }

    /**
     * Passing this as the root attaches the inflated children, so the findViewById calls in
     * initViews can resolve them.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.services_booknow_address_widget, this);
    }

    private void initViews() {
        LogUtils.logDebug(TAG);
        cityText = findViewById(R.id.city_value);
        localityText = findViewById(R.id.locality_value);
        addressText = findViewById(R.id.address_value);
        cityContainer = findViewById(R.id.city_view);
        localityContainer = findViewById(R.id.locality_view);
        addressContainer = findViewById(R.id.address_view);
    }


    @Override
    public void onClick(View view) {
        // Clicks are ignored.
    }
}
