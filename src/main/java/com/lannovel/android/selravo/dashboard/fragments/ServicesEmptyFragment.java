/*
 * Inflates a single message view and picks its text from MESSAGES by the page argument, so the
 * three PAGE_ constants double as indexes into that array.
 */
package com.lannovel.android.selravo.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;

/**
 * The page shown in place of a tab with nothing in it, or of the dashboard when it failed to load.
 * The page constant comes in the arguments under "page".
 */
public class ServicesEmptyFragment extends Fragment {

    public static final String TAG = LogUtils.makeTag(ServicesEmptyFragment.class);

    /**
     * Each value is a position in MESSAGES, so the constants and that array must stay in the same
     * order.
     */
    public static final int PAGE_NO_ONGOING_BOOKINGS = 0;
    public static final int PAGE_NO_COMPLETED_BOOKINGS = 1;
    public static final int PAGE_LOAD_FAILED = 2;

    private static final int[] MESSAGES = {R.string.dashboard_no_ongoing, R.string.dashboard_no_completed, R.string.dashboard_load_failed};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_empty_fragment, container, false);
        // With no arguments, or no page key, the load-failed message shows. For example, page 1
        // shows dashboard_no_completed.
        int page = getArguments() == null ? PAGE_LOAD_FAILED : getArguments().getInt("page", PAGE_LOAD_FAILED);
        ((TextView) view.findViewById(R.id.empty_message)).setText(MESSAGES[page]);
        return view;
    }
}
