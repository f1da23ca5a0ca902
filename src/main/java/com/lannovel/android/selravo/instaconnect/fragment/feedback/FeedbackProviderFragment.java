/*
 * Shows the session's provider list through FeedbackServicesAdapter and keeps each provider's mark
 * in the model's isSelected flag. The item listener and the Next listener are separate classes
 * that call the static helpers here. The ratings screen later picks its providers by the
 * isSelected flags in the session's list.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.adapter.feedback.FeedbackServicesAdapter;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackController;
import com.lannovel.android.selravo.instaconnect.models.FeedbackProvider;

/**
 * Lists the search's providers; a tap marks or unmarks the ones who served. Next opens the ratings
 * of the marked providers, which need at least one.
 */
public class FeedbackProviderFragment extends Fragment {
    public static final String TAG = "FeedbackProviderFragment";

    /**
     * Package-visible so that ProviderNextClickListener can ask it to change screen.
     */
    FeedbackController navigator;
    private FeedbackServicesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_provider_fragment, container, false);
        navigator = (FeedbackController) getActivity();
        adapter = new FeedbackServicesAdapter(getActivity(), navigator.getSession().feedbackModel.data.smeList);
        ListView list = view.findViewById(R.id.feedback_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ProviderOptionClickListener(this));
        view.findViewById(R.id.feedback_next).setOnClickListener(new ProviderNextClickListener(this));
        return view;
    }

    static boolean isSelectionValid(FeedbackProviderFragment fragment) {
        // A null list, an empty list, and a list with nothing marked all fail the check.
        if (fragment.adapter.providers != null) {
            for (FeedbackProvider provider : fragment.adapter.providers) {
                if (provider.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    static void onOptionClicked(FeedbackProviderFragment fragment, int position) {
        // position indexes the adapter's list directly, so the rows must appear in list order.
        FeedbackProvider provider = fragment.adapter.providers.get(position);
        provider.isSelected = !provider.isSelected;
        // Redraws the rows so the changed mark shows.
        fragment.adapter.notifyDataSetChanged();
    }
}
