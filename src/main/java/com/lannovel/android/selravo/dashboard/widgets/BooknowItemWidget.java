/*
 * Renders one book-now booking as a row: category, locality, a tinted status badge, the
 * appointment date and, in header mode, the booking number. Each constructor first settles the
 * layout resource and header flag, from its arguments or from XML attributes, then inflates that
 * layout into this view and looks up the child text views, so this order must hold. bindModel then
 * fills those views from a DashboardBooknowModel. How the date is shown depends on the header
 * flag, and statusBackground builds the badge from the booking status.
 */
package com.lannovel.android.selravo.dashboard.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.widget.BooknowRatingWidget;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.utils.Utils;

public class BooknowItemWidget extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = LogUtils.makeTag(BooknowRatingWidget.class);

    /**
     * The last model passed to bindModel, kept even when it is null.
     */
    private DashboardBooknowModel model;

    private TextView titleText;

    private TextView selectedServicesText;

    private TextView statusText;

    private TextView apptDateText;

    private TextView bookingIdText;


    /**
     * Must be one of the three book-now layouts accepted by inflateLayout, or construction fails
     * with a RuntimeException.
     */
    private int layoutResId;

    /**
     * Picks the header branch in bindModel. The one-argument constructor leaves it false.
     */
    private boolean isHeader;

    /**
     * For code that builds the widget directly. The caller supplies both the layout and the header
     * mode.
     */
    public BooknowItemWidget(Context context, int layoutResId, boolean isHeader) {
        super(context);
        this.layoutResId = layoutResId;
        this.isHeader = isHeader;
        inflateLayout(context);
        bindViews();
    }

    /**
     * Uses the dashboard item layout in non-header mode.
     */
    public BooknowItemWidget(Context context) {
        super(context);
        this.layoutResId = R.layout.services_booknow_dashboard_item;
        inflateLayout(context);
        bindViews();
    }

    /**
     * XML constructor. Attributes must be read before inflating, because inflateLayout checks
     * layoutResId.
     */
    public BooknowItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        inflateLayout(context);
        bindViews();
    }

    public BooknowItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateLayout(context);
        bindViews();
    }

    /**
     * Reads android:layout, defaulting to the dashboard item layout, and isHeader, defaulting to
     * false.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        LogUtils.logDebug(TAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BooknowItemWidget);
        layoutResId = a.getResourceId(R.styleable.BooknowItemWidget_android_layout,
                R.layout.services_booknow_dashboard_item);
        isHeader = a.getBoolean(R.styleable.BooknowItemWidget_isHeader, false);
    }

    /**
     * Any layout outside the three allowed ones throws before inflation. Inflating with this as
     * root attaches the layout's views directly under this widget.
     */
    private void inflateLayout(Context context) {
        LogUtils.logDebug(TAG);
        if (layoutResId != R.layout.services_booknow_dashboard_item && layoutResId != R.layout.services_booknow_item_header && layoutResId != R.layout.services_booknow_item_view) {
            throw new RuntimeException(TAG + " layout resource is not valid");
        }
        LayoutInflater.from(context).inflate(layoutResId, this);
    }

    /**
     * Must run after inflation, since findViewById only finds ids in the inflated children.
     * bookingIdText is written only in header mode.
     */
    private void bindViews() {
        LogUtils.logDebug(TAG);
        titleText = findViewById(R.id.service_title);
        selectedServicesText = findViewById(R.id.selected_services);
        statusText = findViewById(R.id.booking_status);
        apptDateText = findViewById(R.id.appt_date_value);
        bookingIdText = findViewById(R.id.booking_id_value);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * A null model is stored and the method returns early, so the views keep whatever text they
     * already showed. Otherwise every view is rewritten except, in some cases, the date.
     */
    public final void bindModel(DashboardBooknowModel model) {
        LogUtils.logDebug(TAG);
        this.model = model;
        if(this.model == null){
            return;
        }
        titleText.setText(model.getCatName());
        selectedServicesText.setText(model.getLocalityName());
        statusText.setText(getContext().getResources().getString(model.getStatus().titleRes));
        statusText.setBackgroundDrawable(statusBackground(model.getStatus()));
        if (!isHeader) {
            // The servicing date is multiplied by 1000L, so 1,700,000,000 becomes
            // 1,700,000,000,000 for isToday and formatDateOrTime; the long literal keeps the
            // product in long arithmetic. If the day is not today, the formatted date is shown.
            if (!Utils.isToday(this.model.getServicingDate() * 1000L)) {
                apptDateText.setText(Utils.formatDateOrTime(this.model.getServicingDate() * 1000L));
            } else if (!TextUtils.isEmpty(this.model.getTimeSlotStartTime())) {
                apptDateText.setText(this.model.getTimeSlotStartTime());
            }
        } else {
            // Header mode passes the raw servicing value to formatDate and appends the start time
            // after a single space when one is present.
            if (!TextUtils.isEmpty(this.model.getTimeSlotStartTime())) {
                apptDateText.setText(Utils.formatDate(this.model.getServicingDate()) + " " + this.model.getTimeSlotStartTime());
            } else {
                apptDateText.setText(Utils.formatDate(this.model.getServicingDate()));
            }
            bookingIdText.setText(this.model.getBookingNumber());
        }
    }

    /**
     * Returns null for a null status. Otherwise it returns a copy of the badge drawable tinted
     * with the status colour.
     */
    private Drawable statusBackground(APIConstants.BOOKNOW_DETAIL_STATUS status) {
        LogUtils.logDebug(TAG);
        if (status != null) {
            final PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            // mutate() gives this drawable its own state, so the colour filter does not change
            // other drawables loaded from the same resource.
            Drawable d = getResources().getDrawable(R.drawable.services_booknow_status_drawable).mutate();
            // SRC_ATOP paints the status colour only over the drawable's existing pixels, which
            // keeps the badge shape.
            d.setColorFilter(getResources().getColor(status.colorRes), mode);
            return d;
        } else {
            return null;
        }
    }

}
