/*
 * Builds the first feedback view from the FeedbackSession owned by the hosting activity. That
 * activity must implement FeedbackController, or the cast in onCreateView fails. The title and the
 * answers list are filled from the session. Both answer buttons share one handler, which writes
 * the answer into the session and hands control back to the controller.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.adapter.feedback.FeedbackValuesAdapter;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackController;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackSession;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;

/**
 * The first feedback screen: the search (service, locality and the answers given) and whether the
 * job got done. The answer goes into the session's notes ("YES" or "NO") before the controller
 * fetches the providers and picks the next screen.
 */
public class FeedbackMainFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FeedbackMainFragment";

    private FeedbackController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_main_fragment, container, false);
        controller = (FeedbackController) getActivity();
        FeedbackSession session = controller.getSession();
        TextView title = view.findViewById(R.id.feedback_title);
        // With a locality, the search_title format takes the service type and then the locality.
        // Without one, the title is the service type alone.
        if (session.locality != null) {
            title.setText(getString(R.string.search_title, session.serviceType, session.locality));
        } else {
            title.setText(session.serviceType);
        }
        // The answers list is bound only when the session has one; otherwise the layout's list
        // stays unbound.
        if (session.attributeNameList != null) {
            AttributesListVew attributes = view.findViewById(R.id.feedback_attributes);
            attributes.setExpanded(true);
            attributes.setAdapter(new FeedbackValuesAdapter(getActivity(), R.layout.services_selected_list_child_item,
                                                            session.attributeNameList));
        }
        view.findViewById(R.id.feedback_yes).setOnClickListener(this);
        view.findViewById(R.id.feedback_no).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the yes button counts as NO; only the two buttons are wired to
        // this listener.
        controller.getSession().notes = v.getId() == R.id.feedback_yes ? "YES" : "NO";
        // Progress goes up before loadProviders starts; hiding it is left to the controller.
        controller.showProgress();
        controller.loadProviders();
    }
}
