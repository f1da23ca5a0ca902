/*
 * Inflates a parent layout and, on first creation only, puts a new BookNowServicesListingFragment
 * into its listing_container through this fragment's child fragment manager, so the listing is
 * owned by that child manager rather than by the activity's manager.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;

/**
 * Third step: holds the services listing in its own child container, whose back stack the
 * launcher pops before its own.
 */
public class BookNowServicesListingParentFragment extends Fragment {
    static String TAG = "BookNowServicesListingParentFragment";

    static BookNowServicesListingParentFragment newInstance() {
        return new BookNowServicesListingParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_listing_parent_fragment, container, false);
        // On a restore the child manager brings back the listing it already held, and replacing it
        // here would discard that restored fragment and its state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.listing_container, new BookNowServicesListingFragment()).commit();
        }
        return view;
    }
}
