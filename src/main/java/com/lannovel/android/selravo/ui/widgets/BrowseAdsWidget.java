/*
 * A centred RelativeLayout that shows a titled list of service entries with a footer. Tapping the
 * footer opens ServicesHomeContainerActivity on the browse-ads fragment. Tapping a row stores the
 * chosen model and reports it to analytics. The report goes out at once when Utils reports that
 * today's cache is valid; otherwise it waits until a fetchCities request succeeds, and a loading
 * dialog is shown over the host fragment meanwhile. The pending request is shared state: a new tap
 * cancels the previous one, and so does detaching from the window.
 */
package com.lannovel.android.selravo.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.model.OtherServicesModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.ui.BrowseAdsFragment;
import com.lannovel.android.selravo.ui.ServicesHomeContainerActivity;
import com.lannovel.android.selravo.ui.adapters.BrowseAdsAdapter;
import com.lannovel.android.selravo.utils.ServicesGAHelper;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;

public class BrowseAdsWidget extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String tag;
    /**
     * Set before any request starts, so the asynchronous success callback reports the row tapped
     * most recently.
     */
    private OtherServicesModel selectedModel;
    /**
     * The adapter is built from this list in initViews, and onItemClick indexes it by list
     * position, so it must hold the same items as the adapter, in the same order.
     */
    public ArrayList<OtherServicesModel> models;

    public ViewGroup footerLayout;
    private TextView footerText;
    public ListView listView;
    public BrowseAdsAdapter adapter;
    public RelativeLayout listContainer;

    private View contentView;

    private Dialog loadingDialog;

    /**
     * Read by initViews to hide the title and footer, and by trackSelection to choose the
     * analytics event; only the boolean constructor sets it before initViews runs.
     */
    public boolean compact;
    /**
     * Only the latest fetch is kept, so it can be cancelled by the next tap or on detach.
     */
    private LannovelNetworkRequest networkRequest;

    /**
     * Unlike the other constructors, this one does not call initViews, so nothing is inflated and
     * listView, adapter and footerLayout stay null.
     */
    public BrowseAdsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = BrowseAdsWidget.class.getSimpleName();
    }

    public BrowseAdsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = BrowseAdsWidget.class.getSimpleName();
        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
        initViews();
    }

    public BrowseAdsWidget(Context context, boolean compact) {
        super(context);
        tag = BrowseAdsWidget.class.getSimpleName();
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        LogUtils.logDebug(tag);
        // Inflated without a parent, so the layout's own root params are ignored and the centred
        // WRAP_CONTENT params below apply instead.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.browse_ads_widget, null);

        listContainer = contentView.findViewById(R.id.browseads_list_container);
        listView = contentView.findViewById(R.id.booknow_list);
        footerLayout = contentView.findViewById(R.id.book_now_footer_layout);
        footerText = contentView.findViewById(R.id.book_now_footer);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentView, layoutParams);

        adapter = new BrowseAdsAdapter(getContext(), models);
        listView.setAdapter(adapter);
        ((TextView) contentView.findViewById(R.id.browse_ads_title)).setText(getContext().getString
                (R.string.services_browse_ads));
        listView.setOnItemClickListener(this);
        footerLayout.setOnClickListener(this);

        // The footer's click listener stays attached, but the footer cannot be tapped while it is
        // GONE.
        if (compact) {
            contentView.findViewById(R.id.browse_ads_title).setVisibility(View.GONE);
            footerLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_now_footer_layout) {
            Intent intent = new Intent(getContext(), ServicesHomeContainerActivity.class);
            // The container activity reads this extra to decide which fragment to show.
            intent.putExtra("key_frag_tag", BrowseAdsFragment.TAG);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // No header views are added to the list here, so the position is used directly as the
        // index into models.
        selectedModel = models.get(position);

        LogUtils.logDebug(tag);

        if (Utils.isCacheValidForToday()) {
            trackSelection();
        }
        else {
            LogUtils.logDebug(tag);

            // Cancels any earlier fetch before the field is overwritten by the new request.
            if (networkRequest != null) {
                networkRequest.cancel();
            }
            LogUtils.logDebug(tag);
            // The dialog needs the host Activity, so it is shown only when a fragment is set and
            // added. Otherwise the fetch still runs without a dialog, and dismissLoading does
            // nothing.
            if (null != fragment && fragment.isAdded()) {
                loadingDialog = new Dialog(fragment.getActivity());
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.layout_show_loading_dialog);

                TextView loadingDialogDescription = loadingDialog.findViewById(R.id
                        .loading_desc);
                String message = "";
                if (TextUtils.isEmpty(message)) {
                    loadingDialogDescription.setVisibility(View.GONE);
                }
                else {
                    loadingDialogDescription.setText(message);
                }

                // Touches outside the dialog do not close it; the callbacks close it through
                // dismissLoading.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                        .TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);

                loadingDialog.show();
            }

            // The response itself is not read: success only triggers the tracking of
            // selectedModel.
            networkRequest = ServicesAPIManager.fetchCities(new
                    LannovelNetworkRequest.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            dismissLoading();
                            trackSelection();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            dismissLoading();
                            // Error code 1001 shows the network_error toast; any other code shows
                            // please_try_again.
                            if (errorCode == 1001) {
                                ToastSingleton.getInstance().showToastResource(R.string
                                        .network_error);
                            }
                            else {
                                ToastSingleton.getInstance().showToastResource(R.string
                                        .please_try_again);
                            }
                        }
                    });
            networkRequest.execute();
        }
    }

    /**
     * Compact widgets fire trackBrowseAdsClick, full ones fire trackBrowseAdsHomeClick, both with
     * the model's name. Nothing is sent if no row has been tapped yet.
     */
    final void trackSelection() {
        LogUtils.logDebug(tag);

        if (selectedModel == null) {
            LogUtils.logDebug(tag);
            return;
        }

        if (compact) {
            ServicesGAHelper.trackBrowseAdsClick(selectedModel.getName());
        }
        else {
            ServicesGAHelper.trackBrowseAdsHomeClick(selectedModel.getName());
        }
    }

    /**
     * Safe to call when no dialog was created, for example when no fragment was attached at tap
     * time.
     */
    public final void dismissLoading() {
        LogUtils.logDebug(tag);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must be assigned by the owner before a row is tapped for the loading dialog to appear.
     */
    public Fragment fragment;

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the fetch, so a request started by a tap does not outlive the widget's
        // attachment to a window.
        if (networkRequest != null) {
            networkRequest.cancel();
        }
        super.onDetachedFromWindow();
    }
}
