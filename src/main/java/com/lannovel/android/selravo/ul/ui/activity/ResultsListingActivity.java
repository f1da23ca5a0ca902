/*
 * Shows a list of service providers for one service and city, or an empty state when there are
 * none. The list either arrives ready-made as a parcelable extra or comes from a network search by
 * id, whose reply is filtered before display. Both paths meet in showResults, which binds the
 * adapter and, for non-empty lists not opened from the dashboard, starts a top-provider fetch and
 * fills the terms component from the filter session. Top-provider results return through the
 * TspHandler callbacks, and taps on those items arrive in onClick because the activity passes
 * itself as their listener.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.newrelic.agent.android.tracing.Trace;
import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.handlers.TspHandler;
import com.lannovel.android.selravo.ul.handlers.TspHandlerImpl;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.ul.models.remote.listingresults.ResultsTupleWidget;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;
import com.lannovel.android.selravo.ul.ui.components.widget.SafetyTipsComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.TopServiceProviderComponent;
import com.lannovel.android.selravo.ul.ui.utils.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

public class ResultsListingActivity extends BaseActivity implements View.OnClickListener, TspHandler.CallBack {

    /**
     * Empty-state text views, package-visible, filled with a fixed title and the non-working-hours
     * message when the search reply carries one.
     */
    TextView emptyTitle;
    TextView emptySubtitle;
    private TspHandler tspHandler;
    private TopServiceProviderComponent tspComponent;
    private SafetyTipsComponent safetyTipsComponent;
    private NestedScrollView resultsContainer;
    private RelativeLayout emptyContainer;
    private RecyclerView resultsRecycler;
    private String serviceName;
    /**
     * Set only when the list had to be fetched; onDestroy cancels it if it is non-null.
     */
    private LannovelRequest listRequest;
    /**
     * Read from the "fromDashBoard" extra, false by default, and handed to the adapter so each
     * row's tap passes it on.
     */
    private boolean fromDashboard;

    static final String LOG_TAG = LogUtils.makeTag(ResultsListingActivity.class.getSimpleName());

    @Trace
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_results_listing_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.tvToolbarTitle);
        TextView subtitle = findViewById(R.id.tvToolbarSubTitle);
        resultsContainer = findViewById(R.id.results_container);
        emptyContainer = findViewById(R.id.emptyscreen_container);
        emptyTitle = findViewById(R.id.empty_title);
        emptySubtitle = findViewById(R.id.empty_subtitle);
        tspComponent = findViewById(R.id.tsp_component);
        safetyTipsComponent = findViewById(R.id.safetytips_component);
        resultsRecycler = findViewById(R.id.resultsRecyclerview);
        // Scrolling is left to the enclosing NestedScrollView, so the recycler lays out all rows
        // inside it instead of scrolling by itself.
        resultsRecycler.setNestedScrollingEnabled(false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // With no extras, neither the toolbar text nor any list is set and no request is made.
        if (getIntent().getExtras() != null) {
            serviceName = getIntent().getExtras().getString("serviceName");
            fromDashboard = getIntent().getExtras().getBoolean("fromDashBoard", false);
            title.setText(serviceName);
            subtitle.setText("In " + getIntent().getExtras().getString("city"));
            // A list passed in by the caller takes priority; the network search runs only when
            // this extra is absent.
            ArrayList<? extends ResultsTupleWidget> results = getIntent().getExtras().getParcelableArrayList("searchResult");
            if (results != null) {
                LogUtils.logDebug(LOG_TAG);
                showResults(results);
            } else {
                LogUtils.logDebug(LOG_TAG);
                // Defaults to 0 when the "searchId" extra is missing, and the search is still sent
                // with that id.
                long serviceId = getIntent().getExtras().getLong("searchId");
                LogUtils.logDebug(LOG_TAG);
                listRequest = ApiManager.instaConnectSearchRequest(serviceId);
                listRequest.execute(new Callback<PauseDashboard>() {
                    @Override
                    public final void onSuccess(Response<PauseDashboard> response) {
                        LogUtils.logDebug(LOG_TAG);
                        if (response != null && response.body != null) {
                            LogUtils.logDebug(LOG_TAG);
                            // A non-empty non-working-hours message wins over any provider list in
                            // the same reply, so no providers are shown in that case.
                            if (response.body.data != null && !TextUtils.isEmpty(response.body.data.getNonWorkingHoursMessage())) {
                                String nonWorkingHoursMsg = response.body.data.getNonWorkingHoursMessage();
                                LogUtils.logDebug(LOG_TAG);
                                toggleEmptyState(true);
                                if (emptyTitle != null && emptySubtitle != null) {
                                    emptyTitle.setText(getString(R.string.qe_nonworking_title_msg));
                                    emptySubtitle.setText(nonWorkingHoursMsg);
                                }
                            } else {
                                ArrayList<SmeProvider> filterList = new ArrayList<>();
                                // If the reply has no data or no provider list, filterList stays
                                // empty and showResults switches to the empty state.
                                if (response.body != null && response.body.data
                                        != null && response.body.data.smeList != null) {
                                    // Keep only providers whose connect status is 0 or 1
                                    for (SmeProvider smeProvider : response.body.data.smeList) {
                                        // For example, providers with statuses 0, 2 and 1 keep the
                                        // first and third, so showResults gets two items.
                                        if (smeProvider.connectStatus == 1 || smeProvider.connectStatus == 0) {
                                            filterList.add(smeProvider);
                                        }
                                    }
                                    LogUtils.logDebug(LOG_TAG);
                                } else {
                                    LogUtils.logDebug(LOG_TAG);
                                }
                                showResults(filterList);
                            }
                        } else {
                            // A reply with no body is handled like a failure: the empty state
                            // shows with whatever text the layout already holds.
                            toggleEmptyState(true);
                        }
                    }

                    @Override
                    public final void onFailure(NetworkException exception) {
                        LogUtils.logDebug(LOG_TAG);
                        toggleEmptyState(true);
                    }
                }, new GsonResponseBodyConverter<>(PauseDashboard.class));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both requests can still be in flight when the screen goes away; cancelling here stops
        // the work started in onCreate and showResults.
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (tspHandler != null) {
            tspHandler.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back always leads to the dashboard through a deep-link intent rather than the
            // default back step; CLEAR_TOP removes screens stacked above an existing dashboard
            // instance.
            Intent intent = DeepLinkHandler.createIntent("http://www.services.example/app/dashboard");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getExtras() != null) {
                // The "isFinish" flag is forwarded, false when absent, and only when this screen
                // was started with extras.
                intent.putExtra("isFinish", getIntent().getBooleanExtra("isFinish", false));
            }
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // The dashboard could not be opened; stay on this screen
        }
    }

    /**
     * Passes this activity as both context and callback, so onTspsLoaded or onTspsFailed runs when
     * the fetch ends.
     */
    private void initTspHandler() {
        LogUtils.logDebug(LOG_TAG);
        tspHandler = new TspHandlerImpl(this, this);
        tspHandler.fetchTsps();
    }

    final void showResults(List<? extends ResultsTupleWidget> list) {
        LogUtils.logDebug(LOG_TAG);
        // An empty list shows the empty container and hides the results, and the other way round;
        // the adapter is attached in both cases.
        toggleEmptyState(list.isEmpty());
        ResultsListingAdapter adapter = new ResultsListingAdapter(this, list, serviceName, fromDashboard);
        resultsRecycler.setLayoutManager(new LinearLayoutManager(this));
        resultsRecycler.setAdapter(adapter);
        // TSPs and terms are not loaded for dashboard data
        if (!list.isEmpty() && !fromDashboard) {
            initTspHandler();
            showTermsAndConditions();
        }
    }

    private void showTermsAndConditions() {
        // Uses metadata cached in the shared FilterSession; if none is stored yet, the safety tips
        // component is left unset.
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData != null && safetyTipsComponent != null) {
            safetyTipsComponent.setData(metaData.getTermsAndCondition());
        }
    }

    /**
     * Keeps exactly one of the results container and the empty container visible.
     */
    private void toggleEmptyState(boolean isEmpty) {
        resultsContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onTspsLoaded(List<? extends WidgetTitleSubItem> data) {
        LogUtils.logDebug(LOG_TAG);
        if (tspComponent != null) {
            // The activity is passed as click listener so each provider item routes its tap to
            // onClick.
            tspComponent.setProviders(FilterHelper.getTopProvidersTitle(), data, this);
        }
    }

    @Override
    public final void onTspsFailed() {
        LogUtils.logDebug(LOG_TAG);
        if (tspComponent != null) {
            // On failure the component receives no title and no data.
            tspComponent.setProviders(null, null, this);
        }
    }

    @Override
    public void onClick(View view) {
        // Only top-provider items are handled; the tapped view's tag is read as the
        // WidgetTitleSubItem for that item.
        if (view.getId() == R.id.tsp_item_id) {
            WidgetTitleSubItem provider = (WidgetTitleSubItem) view.getTag();
            LogUtils.logDebug(LOG_TAG);
            Bundle bundle = new Bundle();
            // The provider id travels as "formId" and its title as "tspTitle" to the details
            // collection screen.
            bundle.putLong("formId", provider.getId());
            bundle.putString("tspTitle", provider.getTitle());
            Intent intent = new Intent(this, TspDetailsCollectionActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
