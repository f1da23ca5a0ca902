/*
 * Turns the session's feedbackOptions map into FeedbackOptionModel rows. OptionToggleClickListener
 * flips their isSeleted flags, and Submit sends the picked options as the session's tags.
 * getSelection runs twice: once in SubmitSelectionClickListener to skip an empty pick, and again
 * in submitSelection. The result reaches UpdateFeedbackCallback, which reports through the same
 * ResultListener type as the ratings screen.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackController;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackSession;
import com.lannovel.android.selravo.instaconnect.models.FeedbackOptionModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * When the job was not done: the feedback options the server offers, any of which can be picked.
 * Submit sends the picked options as the session's tags; once saved the search is finished.
 */
public class FeedbackSubmitFragment extends Fragment {
    public static final String TAG = "FeedbackSubmitFragment";
    static final String logTag = LogUtils.makeTag(FeedbackSubmitFragment.class);

    /**
     * Package-visible because the toggle listener indexes it by row position; the adapter shows
     * this same list.
     */
    final List<FeedbackOptionModel> options = new ArrayList<>();
    FeedbackRatingsFragment.ResultListener resultListener;
    private FeedbackController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_submit_fragment, container, false);
        controller = (FeedbackController) getActivity();
        resultListener = new FeedbackRatingsFragment.ControllerResultListener(controller);
        // Cleared so that a second onCreateView does not duplicate the rows.
        options.clear();
        Map<String, String> feedbackOptions = controller.getSession().feedbackModel.data.feedbackOptions;
        if (feedbackOptions != null) {
            // Rows follow the map's iteration order, which depends on the map type the session
            // holds.
            for (Map.Entry<String, String> option : feedbackOptions.entrySet()) {
                options.add(new FeedbackOptionModel(option.getKey(), option.getValue()));
            }
        }
        ListView list = view.findViewById(R.id.feedback_list);
        // ArrayAdapter fills text1 from each option's toString.
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sharecontact_feedback_option_item, android.R.id.text1, options));
        list.setOnItemClickListener(new OptionToggleClickListener(this));
        view.findViewById(R.id.feedback_submit).setOnClickListener(new SubmitSelectionClickListener(this));
        return view;
    }

    /** The picked options, or null when none is picked. */
    ArrayList<String> getSelection() {
        ArrayList<String> selection = new ArrayList<>();
        for (FeedbackOptionModel option : options) {
            if (option.isSeleted) {
                selection.add(option.option);
            }
        }
        // Returns null rather than an empty list, so callers test for no pick with a null check.
        return selection.isEmpty() ? null : selection;
    }

    static void submitSelection(FeedbackSubmitFragment fragment) {
        FeedbackSession session = fragment.controller.getSession();
        // tags is replaced on every submit; coming from SubmitSelectionClickListener it is never
        // null here.
        session.tags = fragment.getSelection();
        fragment.controller.showProgress();
        ServicesAPIManager.updateSmeFeedback(session, new UpdateFeedbackCallback(fragment)).execute();
    }
}
