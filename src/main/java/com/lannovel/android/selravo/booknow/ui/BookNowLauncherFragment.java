/*
 * Reads bookNowModel from the session shared through IBookNowSessionController, both to label the
 * start button and to decide what a click does. The label and the action use the same
 * isBookNowEnable check, so the label matches the action.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;

/**
 * First step of the book-now flow: names the service and starts the booking. A service that is
 * not booked here opens its partner's page instead.
 */
public class BookNowLauncherFragment extends Fragment implements View.OnClickListener {
    static String TAG = "BookNowLauncherFragment";
    private IBookNowSessionController sessionController;

    static BookNowLauncherFragment newInstance() {
        return new BookNowLauncherFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IBookNowSessionController, or this cast throws
        // ClassCastException.
        sessionController = (IBookNowSessionController) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_launcher_fragment, container, false);
        // bookNowModel must be set before this screen is built; it is read again on each click.
        BookNowModel model = sessionController.getSession().bookNowModel;
        ((TextView) view.findViewById(R.id.launcher_title)).setText(model.getLinkName());
        TextView startView = view.findViewById(R.id.launcher_start);
        // Example: with isBookNowEnable false the button is labelled booknow_visit_partner, and a
        // click opens the partner URL.
        startView.setText(model.isBookNowEnable() ? R.string.booknow_start : R.string.booknow_visit_partner);
        startView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        BookNowModel model = sessionController.getSession().bookNowModel;
        if (model.isBookNowEnable()) {
            // Passes this fragment's TAG to initSession, as the checkout does with its own.
            sessionController.initSession(TAG);
        } else if (!TextUtils.isEmpty(model.getBookNowUrl())) {
            startActivity(ServicesHelper.webViewIntent(getActivity(), model.getBookNowUrl()));
        }
    }
}
