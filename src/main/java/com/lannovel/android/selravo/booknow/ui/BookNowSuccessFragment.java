/*
 * Shows the outcome of a booking from a BooknowData passed in through the arguments. The data is
 * read back in onCreateView and spread over four text views, with the date and slot start joined
 * through one format string. The only action is the done button, which finishes the hosting
 * activity.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.model.BooknowData;
import com.lannovel.android.selravo.booknow.model.DateModel;

/**
 * The end of a confirmed booking: its number, the service, the name and the visit's date and slot.
 * Done closes the flow.
 */
public class BookNowSuccessFragment extends Fragment implements View.OnClickListener {
    static String TAG = "BookNowSuccessFragment";
    /**
     * Key for the one argument: newInstance writes the parcelable under it and onCreateView reads
     * it back.
     */
    private static final String dataKey = "booknow_data";

    static BookNowSuccessFragment newInstance(BooknowData booknowData) {
        BookNowSuccessFragment fragment = new BookNowSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable(dataKey, booknowData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_success_fragment, container, false);
        BooknowData data = getArguments().getParcelable(dataKey);
        // With no data the text views keep whatever the layout gives them, but the done button is
        // still wired below so the user can leave.
        if (data != null) {
            // The raw timestamp goes through a DateModel so that its toString supplies the date
            // text, which fills the first argument of booknow_success_slot; the slot start time
            // fills the second.
            DateModel date = new DateModel();
            date.setDate(data.getDateTimestamp());
            ((TextView) view.findViewById(R.id.booking_number)).setText(data.getBookingNumber());
            ((TextView) view.findViewById(R.id.booking_service)).setText(data.getServiceName());
            ((TextView) view.findViewById(R.id.booking_consumer)).setText(data.getConsumerName());
            ((TextView) view.findViewById(R.id.booking_slot)).setText(
                    getString(R.string.booknow_success_slot, date.toString(), data.getSlotStartTime()));
        }
        view.findViewById(R.id.booking_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Finishes the whole activity rather than popping this fragment, so no earlier step of the
        // flow is shown again.
        getActivity().finish();
    }
}
