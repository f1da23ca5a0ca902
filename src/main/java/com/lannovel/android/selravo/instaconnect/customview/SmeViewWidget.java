/*
 * Card that shows the first service provider of an InstaConnect session: company title, owner
 * name, phone number, rating badge, the user's selected values and the provider's other services.
 * Every constructor inflates layout_sme_view into this view and caches its text views. updateUi
 * then fills them from a session, hiding rows that have no data.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.controller.InstaConnectSession;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.utils.Utils;

public class SmeViewWidget extends RelativeLayout {

    /**
     * Log tag; the log calls below pass only this tag.
     */
    private final String TAG = SmeViewWidget.class.getSimpleName();
    private TextView connectAttribsView;
    private TextView connectOtherView;
    private TextView customRatingView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView numberView;
    private TextView otherServicesTitleView;
    private View root;
    private ViewGroup phoneLayout;

    public SmeViewWidget(Context context) {
        super(context);
        initViews();
    }

    public SmeViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmeViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * RelativeLayout; every later field access assumes these ids exist in that layout.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.layout_sme_view, this, true);
        connectAttribsView = root.findViewById(R.id.sme_connect_attribs);
        connectOtherView = root.findViewById(R.id.sme_connect_other);
        customRatingView = root.findViewById(R.id.sme_custom_rating);

        titleView = root.findViewById(R.id.sme_title);
        subTitleView = root.findViewById(R.id.sme_sub_title);
        numberView = root.findViewById(R.id.sme_number);
        otherServicesTitleView = root.findViewById(R.id.other_services_title);
        phoneLayout = root.findViewById(R.id.sme_phone_layout);
    }

    /**
     * A null session, a null provider list or an empty list changes nothing on screen. Otherwise
     * only the first provider is shown.
     */
    public final void updateUi(InstaConnectSession session) {
        if (session != null && session.smeProviders != null) {
            if (session.smeProviders.size() > 0) {
                LogUtils.logDebug(TAG);
                SmeProvider provider = session.smeProviders.get(0);
                titleView.setText(AttributesHelper.buildCompanyHtml(getContext(), provider));
                // A null or empty phone number hides the whole phone row rather than showing blank
                // text.
                if (!TextUtils.isEmpty(provider.phoneNumber)) {
                    numberView.setText(provider.phoneNumber);
                } else {
                    phoneLayout.setVisibility(GONE);
                }
                subTitleView.setText(AttributesHelper.getOwnerName(provider));
                // Only a positive rating is shown; e.g. 4.5 is displayed as text on a
                // RatingBgDrawable built from that value, while 0 hides the badge.
                if (provider.rating > 0.0F) {
                    customRatingView.setText(String.valueOf(provider.rating));
                    customRatingView.setBackgroundDrawable(new RatingBgDrawable(getContext(), provider.rating));
                } else {
                    customRatingView.setVisibility(GONE);
                }

                LogUtils.logDebug(TAG);
                // Selected values and other services are filled only when the session has selected
                // values; otherwise those views keep their layout defaults.
                if (session.selectedValues != null) {
                    String selectedValuesText = Utils.listToString(session.selectedValues);
                    if (selectedValuesText != null) {
                        LogUtils.logVerbose(TAG);
                        connectAttribsView.setText(selectedValuesText.toString());
                    }
                    StringBuilder otherServicesText = Utils.joinLinesWithNewline(provider.otherServices);
                    LogUtils.logVerbose(TAG);
                    connectOtherView.setText(otherServicesText.toString());
                    // The other-services title and text are shown only when the joined text is
                    // non-empty.
                    otherServicesTitleView.setVisibility(otherServicesText.length() > 0 ? VISIBLE : GONE);
                    connectOtherView.setVisibility(otherServicesText.length() > 0 ? VISIBLE : GONE);
                }
            }
        } else {
            LogUtils.logDebug(TAG);
        }
    }
}
