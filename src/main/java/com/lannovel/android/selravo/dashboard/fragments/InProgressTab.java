/*
 * Renders the in-progress list held by the host's session in a RecyclerView. onAttach takes the
 * host as the HomeDashboardController. onCreateView builds a DashboardAdapter over that list and
 * attaches InProgressItemClickListener, which reads the same list by position on each tap.
 */
package com.lannovel.android.selravo.dashboard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.adapters.DashboardAdapter;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;

/**
 * The ongoing tab: the session's in-progress searches and bookings, as the controller holds them.
 */
public class InProgressTab extends Fragment {

    /**
     * Package-visible so the click listener can log under this fragment's tag.
     */
    static final String TAG = LogUtils.makeTag(InProgressTab.class);

    /**
     * Set in onAttach and read by the click listener through the tab.
     */
    HomeDashboardController controller;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeDashboardController; otherwise attaching throws
        // ClassCastException.
        controller = (HomeDashboardController) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.services_dashboard_tab, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Requires a session with its dashboard when the view is created. The adapter gets the
        // list object itself, so positions in the click listener line up with rows.
        DashboardAdapter adapter = new DashboardAdapter(getContext(), controller.getSession().getDashboard().getInProgressList(), controller);
        adapter.itemClickListener = new InProgressItemClickListener(this);
        list.setAdapter(adapter);
        return list;
    }
}
