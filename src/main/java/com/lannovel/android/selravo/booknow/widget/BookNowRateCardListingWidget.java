/*
 * Inflates a listing layout into itself and turns on expanded mode for its attributes list.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;

public class BookNowRateCardListingWidget extends LinearLayout
{
    public final String logTag = BookNowRateCardListingWidget.class.getSimpleName();
    public AttributesListVew attributesList;
    private View rootView;

    public BookNowRateCardListingWidget(Context context)
    {
        super(context);
        initViews();
    }

    public BookNowRateCardListingWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public BookNowRateCardListingWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the returned view is this widget and the lookup searches its
        // children.
        rootView = inflater.inflate(R.layout.services_booknow_listing_widget, this, true);
        attributesList = rootView.findViewById(R.id.category_list);
        attributesList.setExpanded(true);
    }
}
