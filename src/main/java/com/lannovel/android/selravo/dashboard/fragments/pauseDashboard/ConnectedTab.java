/*
 * Paused dashboard's Connected panel. onCreateView wires the list and three buttons to small
 * listener classes, which read this fragment's package-visible fields. The host calls show after
 * each successful load; show stores the dashboard and builds a new adapter over its smeList, so
 * show needs the list that onCreateView sets. Results come back through onActivityResult: request
 * 102 replaces the edited provider in place, and request 100 closes the host.
 */
package com.lannovel.android.selravo.dashboard.fragments.pauseDashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.adapters.pauseDashboard.ConnectedTabAdapter;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

/**
 * The paused dashboard's Connected tab: the providers the user spoke with (the dashboard's
 * smeList). A provider opens in ConnectedSmeActivity; what changed there comes back here.
 */
public class ConnectedTab extends Fragment {

    /**
     * Set by ConnectedSmeClickListener before launching; onActivityResult puts the returned
     * provider back at this same index.
     */
    int selectedPosition;
    /**
     * Null until the first show; the row and feedback listeners read it.
     */
    PauseDashboard pauseDashboard;
    long searchId;
    private ListView list;
    private ConnectedTabAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be present; the host sets searchId before adding the fragment, and a
        // missing key reads as 0.
        searchId = getArguments().getLong("searchId");
        View view = inflater.inflate(R.layout.connected_tab, container, false);
        list = view.findViewById(R.id.connected_list);
        // The empty view replaces the list whenever the adapter has no rows, for example when
        // nobody connected.
        list.setEmptyView(view.findViewById(R.id.connected_empty));
        list.setOnItemClickListener(new ConnectedSmeClickListener(this));
        view.findViewById(R.id.bConnectedActions).setOnClickListener(new ConnectedActionsClickListener(this));
        view.findViewById(R.id.bClose).setOnClickListener(new CloseClickListener(this));
        view.findViewById(R.id.bFeedback).setOnClickListener(new FeedbackClickListener(this));
        return view;
    }

    public void show(PauseDashboard dashboard) {
        pauseDashboard = dashboard;
        // The adapter shares the dashboard's list, so a later set() on that list followed by
        // notifyDataSetChanged redraws the row.
        adapter = new ConnectedTabAdapter(getActivity(), dashboard.data.smeList);
        // Passes the dashboard's lannovelConnect value to the adapter.
        adapter.lannovelConnectMode = dashboard.data.lannovelConnect;
        list.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            SmeProvider changed = data.getParcelableExtra("smeObject");
            // Overwrites the tapped entry in the shared list with the provider returned under
            // smeObject.
            pauseDashboard.data.smeList.set(selectedPosition, changed);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Feedback finished with RESULT_OK, so the whole paused dashboard closes, not just
            // this panel.
            getActivity().finish();
        }
    }
}
