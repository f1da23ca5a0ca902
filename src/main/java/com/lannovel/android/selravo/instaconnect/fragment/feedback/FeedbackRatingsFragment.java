/*
 * Builds the ratings step from the providers the previous screen marked, keeping them in its own
 * list for both the adapter and the submit. Submit runs through RatingsSubmitClickListener into
 * submitFeedback. That method checks every rating, stores the list in the session and sends it.
 * SubmitRatingsCallback then reports through resultListener, and ControllerResultListener turns
 * that into finishing the search and hiding progress. FeedbackSubmitFragment reuses the same
 * listener types.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.adapter.feedback.FeedbackRatingsAdapter;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackController;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackSession;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.FeedbackProvider;
import com.lannovel.android.selravo.instaconnect.models.FeedbackRatingModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;

import java.util.ArrayList;

/**
 * A rating and a comment for each provider marked as having served. Submit sends them once every
 * one is rated; once saved the search is finished.
 */
public class FeedbackRatingsFragment extends Fragment {
    public static final String TAG = "FeedbackRatingsFragment";
    static final String logTag = LogUtils.makeTag(FeedbackRatingsFragment.class);
    /** The feedback type of a rating given on the feedback screens. */
    static final int FEEDBACK_TYPE_JOB = 1;

    /** Told when the submitted feedback is saved, and when the request is over. */
    public interface ResultListener {
        void onSaved();

        void onFinished();
    }

    /**
     * Package-visible so the callback can reach it; it is set again on every onCreateView.
     */
    ResultListener resultListener;
    private FeedbackController controller;
    private final ArrayList<FeedbackProvider> providers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_ratings_fragment, container, false);
        controller = (FeedbackController) getActivity();
        resultListener = new ControllerResultListener(controller);
        // Cleared first because the fragment object can outlive its view, and a second
        // onCreateView would otherwise add the same providers twice.
        providers.clear();
        // The order follows the session list, so the rating rows keep the order of the providers
        // screen.
        for (FeedbackProvider provider : controller.getSession().feedbackModel.data.smeList) {
            if (provider.isSelected) {
                providers.add(provider);
            }
        }
        ((ListView) view.findViewById(R.id.feedback_list)).setAdapter(new FeedbackRatingsAdapter(getActivity(), providers));
        view.findViewById(R.id.feedback_submit).setOnClickListener(new RatingsSubmitClickListener(this));
        return view;
    }

    /** Saved feedback finishes the search; the progress shown for a request ends with it. */
    static final class ControllerResultListener implements ResultListener {
        private final FeedbackController controller;

        ControllerResultListener(FeedbackController controller) {
            this.controller = controller;
        }

        @Override
        public void onSaved() {
            controller.finishSearch();
        }

        @Override
        public void onFinished() {
            controller.hideProgress();
        }
    }

    static void submitFeedback(FeedbackRatingsFragment fragment) {
        ArrayList<FeedbackRatingModel> ratings = new ArrayList<>();
        for (FeedbackProvider provider : fragment.providers) {
            // One provider with a rating of zero or less stops the whole submit with a toast.
            // Nothing is stored or sent, including the ratings already collected.
            if (provider.rating <= 0) {
                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.feedback_rate_providers);
                return;
            }
            // Each rating goes out with the provider's id and comment, as type FEEDBACK_TYPE_JOB.
            ratings.add(new FeedbackRatingModel(provider.smeId, provider.rating, provider.comments, FEEDBACK_TYPE_JOB));
        }
        FeedbackSession session = fragment.controller.getSession();
        // The ratings travel on the session, because submitSmeFeedbacks takes the session rather
        // than the list.
        session.ratings = ratings;
        // Shown before the request; ControllerResultListener.onFinished hides it after either
        // outcome.
        fragment.controller.showProgress();
        ServicesAPIManager.submitSmeFeedbacks(session, new SubmitRatingsCallback(fragment)).execute();
    }
}
