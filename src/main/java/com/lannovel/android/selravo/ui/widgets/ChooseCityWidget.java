/*
 * Compound view that inflates a city-picker layout into itself and passes taps on its select_city
 * child to one listener supplied from outside. The listener can be set at any time after
 * construction, and a tap that arrives while it is null is dropped.
 */
package com.lannovel.android.selravo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;

public class ChooseCityWidget extends LinearLayout implements View.OnClickListener {

    private View    cityView;

    private OnClickListener cityClickListener;

    public void setCityClickListener(OnClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public ChooseCityWidget(Context context) {
        super(context);
        inflateLayout();
    }

    public ChooseCityWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor, which is the one used when inflating from XML,
        // rejects a null attribute set.
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        inflateLayout();
    }

    public ChooseCityWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    private void inflateLayout() {
        // Because attachToRoot is true, inflate returns this widget itself, so cityView is the
        // widget and the lookup below searches the inflated children.
        cityView = LayoutInflater.from(getContext()).inflate(R.layout.choose_city_widget, this, true);
        cityView.findViewById(R.id.select_city).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_city && cityClickListener != null) {
            cityClickListener.onClick(v);
        }
    }
}
