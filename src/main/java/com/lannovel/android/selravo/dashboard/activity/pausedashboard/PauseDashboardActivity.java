/*
 * Shows one paused search split into a Connected and a Pending panel. onCreate reads the searchId
 * extra, wires the toolbar and both tab headers, and attaches a ConnectedTab fragment. Only then
 * does it call loadDashboard, whose success callback hands the connected providers to that
 * fragment and the rest to the pending ListView. smeProvider and pendingProviders keep the last
 * successful response and are read later by row taps, so a pending row only exists after a load
 * has succeeded. The action dialog built by onConnectedTabClick is closed by the next successful
 * reload.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.adapters.pauseDashboard.PendingTabAdapter;
import com.lannovel.android.selravo.dashboard.fragments.pauseDashboard.ConnectedTab;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A paused search (extra searchId): the providers connected so far, whose contact can be shared
 * and who can be called back, and the ones pending, missed or not yet called.
 */
public class PauseDashboardActivity extends BaseJsonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shown together while a request runs and hidden together by hideProgress, on both success and
     * error.
     */
    public View progressView, progressOverlay;
    /**
     * Reads as 0 when the launching intent has no searchId extra; the value is sent unchanged to
     * the fragment, the request and the pending screens.
     */
    public long searchId;
    /**
     * Null until onConnectedTabClick first builds it, which is why the success callback checks it
     * before dismissing.
     */
    Dialog actionDialog;
    /** The paused search as loaded; its smeList holds the connected providers. */
    PauseDashboard smeProvider;
    private ConnectedTab connectedTab;
    private ListView pendingList;
    private TextView connectedTabView, pendingTabView;
    /**
     * Replaced wholesale on each successful load. Row positions in the pending ListView index
     * straight into it, so the adapter must be built over this same list instance.
     */
    private ArrayList<SmeProvider> pendingProviders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pause_dashboard_activity);
        searchId = getIntent().getLongExtra("searchId", 0);
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar; before that, getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new PauseDashboardBackListener(this));
        progressView = findViewById(R.id.progressBar);
        progressOverlay = findViewById(R.id.progress_overlay);
        pendingList = findViewById(R.id.pending_list);
        pendingList.setOnItemClickListener(this);
        connectedTabView = findViewById(R.id.tab_connected);
        pendingTabView = findViewById(R.id.tab_pending);
        connectedTabView.setOnClickListener(this);
        pendingTabView.setOnClickListener(this);
        connectedTab = new ConnectedTab();
        Bundle args = new Bundle();
        args.putLong("searchId", searchId);
        connectedTab.setArguments(args);
        // commitNow runs the add immediately instead of queuing it; connectedTab.show later relies
        // on the fragment already being in place when the response arrives.
        getSupportFragmentManager().beginTransaction().add(R.id.connected_container, connectedTab).commitNow();
        // The load starts only after the fragment is added, because its success path calls
        // connectedTab.show.
        loadDashboard();
    }

    /**
     * Also called again by RefreshClickListener. Each call shows the progress views, and a
     * successful response replaces everything on screen.
     */
    void loadDashboard() {
        progressView.setVisibility(View.VISIBLE);
        progressOverlay.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("searchId", String.valueOf(searchId));
        APIHelper.initHeaders();
        // The searchId travels in params, and the response is parsed into a PauseDashboard.
        new LannovelNetworkRequest<>(0, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search"), PauseDashboard.class,
                APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback<PauseDashboard>() {
            @Override
            public void onSuccess(PauseDashboard response) {
                hideProgress();
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
                // A response without a provider list counts as a failure: the retry toast shows,
                // and the tabs keep whatever they showed before.
                if (response == null || response.data == null || response.data.smeList == null) {
                    ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
                    return;
                }
                getSupportActionBar().setTitle(getString(R.string.search_title, response.data.serviceType, response.data.locality));
                // A provider who spoke with the user is connected; the rest are still pending.
                ArrayList<SmeProvider> connected = new ArrayList<>();
                pendingProviders = new ArrayList<>();
                for (SmeProvider provider : response.data.smeList) {
                    (provider.connectStatus == 1 ? connected : pendingProviders).add(provider);
                }
                // The response's list is narrowed in place to the connected providers before it is
                // shared. The fragment and its row listener therefore index into this shorter
                // list.
                response.data.smeList = connected;
                smeProvider = response;
                connectedTab.show(response);
                pendingList.setAdapter(new PendingTabAdapter(PauseDashboardActivity.this, pendingProviders));
                // Both header labels carry their counts, for example Connected 1 and Pending 2.
                connectedTabView.setText(getString(R.string.pause_tab_connected, connected.size()));
                pendingTabView.setText(getString(R.string.pause_tab_pending, pendingProviders.size()));
                // Opens on Connected when anyone is connected, otherwise on Pending. With zero
                // connected and two pending, the pending list shows.
                selectTab(!connected.isEmpty());
            }

            @Override
            public void onError(int errorCode, String message) {
                hideProgress();
                // Error code 1001 gets the network-error message; every other code gets the
                // generic retry message.
                ToastSingleton.getInstance().showToastResource(errorCode == 1001 ? R.string.network_error : R.string.please_try_again);
            }
        }).execute();
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
        progressOverlay.setVisibility(View.GONE);
    }

    /** What next for the search: refresh it, or finish it with feedback. */
    public void onConnectedTabClick() {
        actionDialog = new Dialog(this, R.style.ServiceDialogTheme);
        actionDialog.setContentView(R.layout.pause_action_dialog);
        actionDialog.findViewById(R.id.bRefresh).setOnClickListener(new RefreshClickListener(this));
        actionDialog.findViewById(R.id.bFeedback).setOnClickListener(new FeedbackClickListener(this));
        actionDialog.show();
    }

    /**
     * One flag drives both panels and both headers, so exactly one panel is visible and exactly
     * one header is selected.
     */
    private void selectTab(boolean connected) {
        findViewById(R.id.connected_container).setVisibility(connected ? View.VISIBLE : View.GONE);
        pendingList.setVisibility(connected ? View.GONE : View.VISIBLE);
        connectedTabView.setSelected(connected);
        pendingTabView.setSelected(!connected);
    }

    @Override
    public void onClick(View view) {
        // Only the two headers use this listener, so any view other than the connected header
        // selects Pending.
        selectTab(view == connectedTabView);
    }

    /** A pending provider: one who missed the session's call can be called on their own. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pendingProviders directly, which matches because the adapter was
        // built over that same list.
        SmeProvider provider = pendingProviders.get(position);
        // A positive leadTime, which showProvider displays as a missed call attempt, picks the
        // missed-provider screen; zero or negative picks the plain pending one.
        Intent intent = new Intent(this, provider.leadTime > 0 ? MissedPendingSmeActivity.class : PendingSmeActivity.class);
        intent.putExtra("searchId", searchId);
        // smeProvider is set by the same successful load that fills the pending list, so it is
        // non-null whenever a row can be tapped.
        intent.putExtra("serviceName", smeProvider.data.serviceType);
        intent.putExtra("searchLocality", smeProvider.data.locality);
        intent.putExtra("smeProvider", provider);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request-code-100 result reported as RESULT_OK ends this screen; every other
        // result is left to the base class.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
