/*
 * A single-button screen whose close click ends the host activity.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;

/**
 * The end of a booking that could not be made. Close leaves the flow.
 */
public class BookNowFailureFragment extends Fragment implements View.OnClickListener {
    static String TAG = "BookNowFailureFragment";

    /**
     * Takes no arguments; the screen shows only its layout.
     */
    static BookNowFailureFragment newInstance() {
        return new BookNowFailureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_failure_fragment, container, false);
        view.findViewById(R.id.booking_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // finish closes the whole host activity, taking every booking step with it, not only this
        // fragment.
        getActivity().finish();
    }
}
