/*
 * Shows one instaconnect request: service name, locality and connected-provider count, then either
 * resume and finish buttons, a rate-now prompt, the existing rating, or a "Completed" label. The
 * constructor picks a layout from the dashboard flag, inflates it into this view and only then
 * looks up the children. bindModel fills the children and registers this widget as the click
 * listener on the resume, finish and rate-now views. onClick passes the last bound model to the
 * controller, which can be set after construction.
 */
package com.lannovel.android.selravo.dashboard.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;

public class InstaconnectItemWidget extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = LogUtils.makeTag(InstaconnectItemWidget.class.getSimpleName());

    /**
     * Set only by a non-null bindModel call. Clicks before the first bind pass null to the
     * controller.
     */
    private DashboardInstaconnectModel model;

    /**
     * True selects the dashboard item layout and shows the connected count. False selects the
     * header layout and hides the count.
     */
    private boolean isDashboard;

    /**
     * May be null. In that case onClick does nothing.
     */
    private HomeDashboardController controller;

    private int layoutId;

    private TextView serviceTitleText;

    private TextView localityText;

    private TextView connectedCountText;

    private ImageButton resumeButton;

    private ImageButton finishButton;

    private ViewGroup buttonsLayout;

    private TextView statusText;

    private ViewGroup rateNowLayout;

    private ViewGroup rateNowView;

    private ViewGroup ratingView;

    private TextView ratingText;

    /**
     * setIsDashboard must inflate before the findViewById calls below, or they would find nothing.
     * The controller passed here may be null and can be supplied later through
     * setDashboardController.
     */
    public InstaconnectItemWidget(Context context, HomeDashboardController controller, boolean isDashboard) {
        super(context);
        this.isDashboard = isDashboard;
        this.controller = controller;
        setIsDashboard(this.isDashboard);
        LogUtils.logDebug(TAG);
        serviceTitleText = findViewById(R.id.tvSearchTitleService);
        localityText = findViewById(R.id.tvSearchLocality);
        connectedCountText = findViewById(R.id.tvConnectedSmeCount);
        resumeButton = findViewById(R.id.ibResume);
        finishButton = findViewById(R.id.ibFinish);
        buttonsLayout = findViewById(R.id.btns_layout);
        statusText = findViewById(R.id.status_text);
        rateNowLayout = findViewById(R.id.rate_now_layout);
        rateNowView = findViewById(R.id.rate_now_view);
        ratingView = findViewById(R.id.rating_view);
        ratingText = findViewById(R.id.rating_text);
    }

    public void setDashboardController(HomeDashboardController controller) {
        this.controller = controller;
    }

    /**
     * Called only from the constructor. Each call inflates another copy of the layout into this
     * widget, because inflate is given this as root.
     */
    private void setIsDashboard(boolean isDashboard) {
        this.isDashboard = isDashboard;
        if (this.isDashboard) {
            layoutId = R.layout.services_dashboard_insta_item;
        } else {
            layoutId = R.layout.services_instaconnect_header;
        }
        inflate(getContext(), layoutId, this);
    }

    /**
     * A null model returns at once, leaving the previous model and views unchanged.
     */
    public final void bindModel(DashboardInstaconnectModel model) {
        LogUtils.logDebug(TAG);
        if (model == null) {
            return;
        }
        this.model = model;
        serviceTitleText.setText(model.serviceName);
        localityText.setText(model.locality);
        // The count is computed in long arithmetic. For example, 3 connected and 2 pending gives
        // the format arguments 3 and 5.
        long totalSmes = model.numberofSMEsPending + model.numberofSMEsConntected;
        connectedCountText.setText(getResources().getString(R.string.services_connected_provider_txt, model.numberofSMEsConntected, totalSmes));
        if(isDashboard){
            connectedCountText.setVisibility(View.VISIBLE);
        }else{
            connectedCountText.setVisibility(View.GONE);
        }

        // status 3: completed request
        if (model.status == 3) {
            buttonsLayout.setVisibility(View.GONE);
            rateNowLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            // Among completed requests, feedbackRequired wins over any rating. A positive rating
            // without required feedback shows the rating. A rating of 0 or less without required
            // feedback hides the rate layout and shows the "Completed" label.
            if (model.feedbackRequired) {
                rateNowView.setVisibility(View.VISIBLE);
                ratingView.setVisibility(View.GONE);
            } else if (model.rating > 0) {
                rateNowView.setVisibility(View.GONE);
                ratingView.setVisibility(View.VISIBLE);
                ratingText.setText(getContext().getResources().getString(R.string.services_dashboard_rating_text, model.rating));
            } else {
                rateNowLayout.setVisibility(View.GONE);
                statusText.setText("Completed");
                statusText.setVisibility(View.VISIBLE);
            }
        } else {
            // Any status other than 3 shows the action buttons and hides both the rating views and
            // the status text.
            rateNowLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }

        // setOnClickListener replaces the previous listener, so binding again does not stack
        // listeners.
        resumeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        rateNowView.setOnClickListener(this);
    }

    /**
     * Handles only the three child controls. Clicks on the widget as a whole go to whatever
     * listener its parent sets. rate-now hides the request, resume opens its detail and finish
     * removes it, each with the current model.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_now_view) {
            if (controller != null) {
                controller.hideInstaconnect(model);
            }
        } else if (v.getId() == R.id.ibResume) {
            if (controller != null) {
                controller.openInstaconnectDetail(model);
            }
        } else if (v.getId() == R.id.ibFinish) {
            if (controller != null) {
                controller.removeInstaconnect(model);
            }
        }
    }
}
