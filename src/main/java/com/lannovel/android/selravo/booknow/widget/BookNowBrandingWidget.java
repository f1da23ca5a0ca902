/*
 * Shows a partner's vendor name and, when a logo URL and a controller are present, loads the logo
 * through Volley's shared ImageLoader. bindPartner hides the whole view instead when the country
 * isn't supported or the vendor name is empty. The controller set through setBrandingListener is
 * told about each logo load before the image view starts fetching it.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.IBookNowBrandingController;
import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;

public class BookNowBrandingWidget extends RelativeLayout {
    public static final String logTag = BookNowBrandingWidget.class.getSimpleName();
    public NetworkImageView logoView;
    public IBookNowBrandingController brandingController;
    private TextView labelView;
    private TextView nameView;

    public BookNowBrandingWidget(Context context) {
        super(context);
        initViews();
    }

    public BookNowBrandingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookNowBrandingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setBrandingListener(IBookNowBrandingController callback) {
        this.brandingController = callback;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this widget as parent and attachment on, the returned root is this widget, so the
        // lookups below search its children.
        View rootView = inflater.inflate(R.layout.services_booknow_branding_widget, this);
        labelView = rootView.findViewById(R.id.partner_label);
        nameView = rootView.findViewById(R.id.partner_name);
        logoView = rootView.findViewById(R.id.partner_logo);
    }

    /**
     * The country check runs first, so an unsupported country hides the view even when the partner
     * data is complete. Past that check, partner must be non-null.
     */
    public final void bindPartner(BookNowHomePageResponse.Partner partner, boolean isSupportedCountry) {
        LogUtils.logDebug(BookNowBrandingWidget.logTag);

        if(!isSupportedCountry) {
            setVisibility(GONE);
            LogUtils.logDebug(BookNowBrandingWidget.logTag);
            return;
        }

        if(TextUtils.isEmpty(partner.getVendorName())) {
            setVisibility(View.GONE);
            LogUtils.logDebug(BookNowBrandingWidget.logTag);
            return;
        }

        if (null != nameView && null != labelView) {
            labelView.setVisibility(VISIBLE);
            nameView.setText(partner.getVendorName());
        }

        // The logo is requested only when the URL, controller and image view are all present;
        // otherwise the logo view is left untouched.
        if (!TextUtils.isEmpty(partner.getVendorLogoUrl())
                && null != brandingController
                && null != logoView) {
            // The same loader instance goes to the controller and to the image view.
            ImageLoader imageLoader = VolleyManager.getInstance(getContext()).imageLoader;
            brandingController.onLoadPartnerLogo(imageLoader, partner.getVendorLogoUrl());
            logoView.setImageUrl(partner.getVendorLogoUrl(), imageLoader);
        }
    }
}
