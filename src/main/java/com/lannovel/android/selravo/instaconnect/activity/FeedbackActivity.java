/*
 * Runs a multi-step feedback flow in one container by swapping fragments, and serves as the
 * FeedbackController those fragments call back into. onCreate builds a FeedbackSession from the
 * launching intent. For an ACTION_VIEW launch it first fetches the search status and copies the
 * service type, locality, attribute names and created time into the session before showing the
 * first screen; other launches show that screen at once. loadProviders posts the job feedback,
 * picks the next screen from the reply and stores the reply on the session. submitFinishSearch
 * marks the search finished on the server. ACTION_VIEW launches leave by opening the services URL,
 * and other launches return a result carrying an "isFinish" extra.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackController;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackSession;
import com.lannovel.android.selravo.instaconnect.fragment.feedback.FeedbackMainFragment;
import com.lannovel.android.selravo.instaconnect.fragment.feedback.FeedbackProviderFragment;
import com.lannovel.android.selravo.instaconnect.fragment.feedback.FeedbackRatingsFragment;
import com.lannovel.android.selravo.instaconnect.fragment.feedback.FeedbackSubmitFragment;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.FeedbackModel;
import com.lannovel.android.selravo.instaconnect.models.FeedbackProvider;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseJsonActivity implements FeedbackController{

    final String tag = FeedbackActivity.class.getSimpleName();
    /**
     * Starts at FEEDBACK_DIALOG, which onCreate shows first; loadProviders overwrites it with the
     * next screen before showing it.
     */
    ServicesHelper.FeedbackScreen currentScreen = ServicesHelper.FeedbackScreen.FEEDBACK_DIALOG;
    private Toolbar toolbar;
    /**
     * The state shared with the fragments through getSession; it is built in onCreate and set back
     * to null in onDestroy.
     */
    FeedbackSession feedbackSession;
    private ProgressBar progressBar;
    private TextView failureMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_feedback);
        // Without a contact number the activity closes before any view or session is set up, which
        // leaves progressBar null; showProgress and hideProgress check it for that reason.
        if (!ServicesHelper.hasAnyContactNumber(getApplicationContext())) {
            finish();
            return;
        }
        failureMsg = findViewById(R.id.failure_msg);
        progressBar = findViewById(R.id.progressBar);
        // SRC_IN tints only the drawn pixels of the indeterminate spinner green and leaves its
        // transparent areas clear.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.green),
                                                              android.graphics.PorterDuff.Mode.SRC_IN);
        toolbar = findViewById(R.id.appToolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.feedback_tool_bar_title));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow behaves like the exit paths below: an ACTION_VIEW launch opens the services
        // URL, and any other launch closes with RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW))
                    exitFeedback();
                else
                    cancel();
            }
        });
        // The session is built before either branch so the status callback and the first fragment
        // can both read it.
        feedbackSession = new FeedbackSession(getIntent());
        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            LogUtils.logVerbose(tag);
            LogUtils.logVerbose(tag);
            LogUtils.logDebug(tag);
            // Both callbacks below hide this progress bar again, so it stays visible only while
            // the status request is running.
            showProgress();
            ServicesAPIManager.getSearchStatus(feedbackSession, new LannovelNetworkRequest.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    PauseDashboard pauseDashboard = (PauseDashboard) obj;
                    LogUtils.logDebug(tag);
                    try {
                        if (pauseDashboard != null && pauseDashboard.data != null){
                            FeedbackSession session = feedbackSession;
                            if (pauseDashboard != null && pauseDashboard.data != null) {
                                session.serviceType = pauseDashboard.data.serviceType;
                                session.locality = pauseDashboard.data.locality;
                                session.attributeNameList = pauseDashboard.data.attributeNameList;
                                session.createdTime = pauseDashboard.data.createdTime;
                            }
                        }
                        // An exception here is printed and swallowed, so hideProgress below always
                        // runs.
                        showScreen(currentScreen);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    hideProgress();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogUtils.logDebug(tag);
                    // An error code of 1001 shows the network error message, and any other code
                    // shows the generic retry message.
                    if (errorCode == 1001)
                        ToastSingleton.getInstance().showToastResource(R.string.network_error);
                    else
                        ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
                    hideProgress();
                    // Without the search status the flow cannot go on, so the activity closes with
                    // RESULT_CANCELED.
                    cancel();
                }
            }).execute();
        } else
            showScreen(currentScreen);
    }

    @Override
    public void finishSearch() {
        // Fragments reach the finish request through the controller interface; all of the work
        // happens in submitFinishSearch.
        submitFinishSearch();
    }

    /**
     * Writes refresh into the launching intent as "isFinish" and returns that intent with
     * RESULT_OK. An ACTION_VIEW launch ignores refresh and opens the services URL instead.
     */
    private void setResultAndFinish(boolean refresh) {
        if(TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW))
            exitFeedback();
        else{
            getIntent().putExtra("isFinish", refresh);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void cancel() {
        // When there is no intent nothing happens, and the activity stays open.
        if (getIntent() != null) {
            getIntent().putExtra("isFinish", false);
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    void exitFeedback() {
        // Opens the services URL before finishing, so the user lands there instead of on whatever
        // lay beneath this activity.
        ServicesHelper.openServicesUrl(this);
        finish();
    }

    private void submitFinishSearch(){

        // A missing session, or one whose status is already 3, skips the request and finishes at
        // once with refresh true; any other status sends the finish request first.
        if(feedbackSession != null &&
                feedbackSession.status != 3) {
            showProgress();
            Map<String, String> params = new HashMap<>();
            // Appending "" turns the search id into its string form, because every request
            // parameter is a string.
            params.put("searchId", feedbackSession.searchId + "");
            params.put("consumerVersion",
                       String.valueOf(ServicesContext.INSTANCE.factory.getAppInfo().getConsumerVersion()));
            params.put("source", "dashboard");
            // The tracker event is sent before the request goes out, so it is recorded even when
            // the request later fails.
            ServicesContext.INSTANCE.factory.getTracker().trackEvent(GATrackerContext.CODE
                                 .FINISH_INSTACONNECT);

            new LannovelNetworkRequest<>(1,
                                      ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search/finish"),
                                      GeneralInstaResponse.class, APIHelper.getHeaders(), params
                    , new LannovelNetworkRequest.Callback() {

                @Override
                public void onSuccess(Object obj) {
                    GeneralInstaResponse result = (GeneralInstaResponse) obj;

                    // A reply counts as finished only when success is "true" and data.status is
                    // "finished", both compared without case. Either way the activity finishes
                    // with refresh true; only the toast differs.
                    if(result == null || result.success == null ||
                            !result.success.equalsIgnoreCase("true") ||
                            result.data == null || result.data.status == null ||
                            !result.data.status.equalsIgnoreCase("finished")){
                        ToastSingleton.getInstance().showToast(getString(R.string.insta_not_finished));
                    } else {
                        ToastSingleton.getInstance().showToast
                                (getString(R.string.insta_finished));
                    }
                    hideProgress();
                    setResultAndFinish(true);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A failed request finishes without a toast and passes refresh false, so a
                    // non-view caller receives "isFinish" false.
                    hideProgress();
                    setResultAndFinish(false);
                }
            }).execute();
        }else {
            setResultAndFinish(true);
        }
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadProviders() {
        LogUtils.logDebug(tag);
        // This method does not show the progress bar itself, but the callbacks hide it when the
        // request ends.
        ServicesAPIManager.saveJobFeedback(feedbackSession, new LannovelNetworkRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                FeedbackModel feedbackData = (FeedbackModel) obj;
                LogUtils.logDebug(tag);
                try {
                    if (feedbackData != null && feedbackData.success && feedbackData.data != null ) {
                        boolean provderPresent = false;
                        // For an ACTION_VIEW launch, the provider that matches the session's smeId
                        // decides the screen. For other launches, the session's notes decide it.
                        if(TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)){
                            if (feedbackData.data.smeList != null && feedbackData
                                    .data.smeList.size() > 0) {
                                for (FeedbackProvider feedbackProvider : feedbackData
                                        .data.smeList) {
                                    // The first matching provider replaces the whole list and is
                                    // marked selected. Example: ids 4, 7, 9 with session smeId 7
                                    // leave a one-entry list holding 7, and the ratings screen is
                                    // chosen.
                                    if (feedbackProvider.smeId == feedbackSession.smeId) {
                                        provderPresent = true;
                                        ArrayList<FeedbackProvider> list = new ArrayList<>();
                                        feedbackProvider.isSelected = true;
                                        list.add(feedbackProvider);
                                        feedbackData.data.smeList = list;
                                        break;
                                    }
                                }
                            }

                            if(provderPresent)
                                currentScreen = ServicesHelper.FeedbackScreen.FEEDBACK_RATINGS_SUBMIT;
                            else
                                currentScreen = ServicesHelper.FeedbackScreen.FEEDBACK_PROVIDERS;

                        }else {
                            // Only the exact, case-sensitive text "YES" leads to the provider
                            // list. A null notes value throws inside the try, so the catch prints
                            // it and no screen is shown.
                            if (feedbackSession.notes.equals("YES"))
                                currentScreen = ServicesHelper.FeedbackScreen.FEEDBACK_PROVIDERS;
                            else
                                currentScreen = ServicesHelper.FeedbackScreen.FEEDBACK_NO_SUBMIT;
                        }

                        // The reply is stored on the session only when there is something to show:
                        // at least one provider, or non-null feedback options.
                        if((feedbackData.data.smeList != null && feedbackData.data.smeList.size() > 0) ||
                                feedbackData.data.feedbackOptions != null){
                            feedbackSession.feedbackModel = feedbackData;
                            showScreen(currentScreen);
                        } else { // no providers in the list and no feedback options
                            Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_no_provider), Toast.LENGTH_SHORT).show();
                            // With nothing to rate, the flow skips ahead and finishes the search,
                            // which also closes the activity.
                            submitFinishSearch();
                        }
                    } else {
                        // An unsuccessful or empty reply resets the Constants defaults and leaves
                        // the current screen in place.
                        Constants.resetDefaults();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                hideProgress();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.logDebug(tag);
                // Error handling matches the status request: a toast chosen by error code, then
                // the activity closes with RESULT_CANCELED.
                if (errorCode == 1001)
                    ToastSingleton.getInstance().showToastResource(R.string.network_error);
                else
                    ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
                hideProgress();
                cancel();
            }
        }).execute();
    }

    @Override
    public void showScreen(ServicesHelper.FeedbackScreen screen) {
        // Each case reuses the fragment already registered under its tag, or creates one, and then
        // replaces the container with it under that tag so later lookups find it.
        // commitAllowingStateLoss lets this run from network callbacks after the state has been
        // saved, at the cost that the change may not survive a restore.
        switch (screen) {
            case FEEDBACK_DIALOG:
                if (getFragmentManager().findFragmentByTag(FeedbackMainFragment.TAG) == null) {
                    FeedbackMainFragment feedbackMainFragment = new FeedbackMainFragment();
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container,
                                                                    feedbackMainFragment, FeedbackMainFragment.TAG).commitAllowingStateLoss();
                } else {
                    Fragment feedbackMainFragment = getFragmentManager()
                            .findFragmentByTag(FeedbackMainFragment.TAG);
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container,
                                                                    feedbackMainFragment, FeedbackMainFragment.TAG).commitAllowingStateLoss();
                }

                break;
            case FEEDBACK_NO_SUBMIT:
                if (getFragmentManager().findFragmentByTag(FeedbackSubmitFragment.TAG)
                        == null) {
                    FeedbackSubmitFragment feedbackSubmitFragment = new FeedbackSubmitFragment();
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container
                            , feedbackSubmitFragment,
                                                                    FeedbackSubmitFragment.TAG).commitAllowingStateLoss();
                } else {
                    Fragment feedbackSubmitFragment = getFragmentManager()
                            .findFragmentByTag(FeedbackSubmitFragment.TAG);
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container
                            , feedbackSubmitFragment,
                                                                    FeedbackSubmitFragment.TAG).commitAllowingStateLoss();
                }

                break;
            case FEEDBACK_PROVIDERS:
                if (getFragmentManager().findFragmentByTag(FeedbackProviderFragment.TAG)
                        == null) {
                    FeedbackProviderFragment feedbackProviderFragment = new FeedbackProviderFragment();
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container,
                                                                    feedbackProviderFragment, FeedbackProviderFragment.TAG).commitAllowingStateLoss();
                } else {
                    Fragment feedbackProviderFragment = getFragmentManager().findFragmentByTag
                            (FeedbackProviderFragment.TAG);
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container,
                                                                    feedbackProviderFragment, FeedbackProviderFragment.TAG).commitAllowingStateLoss();
                }

                break;

            case FEEDBACK_RATINGS_SUBMIT:
                if (getFragmentManager().findFragmentByTag(FeedbackRatingsFragment.TAG)
                        == null) {
                    FeedbackRatingsFragment feedbackRatingsFragment = new FeedbackRatingsFragment();
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container, feedbackRatingsFragment, FeedbackRatingsFragment.TAG).commitAllowingStateLoss();
                } else {
                    Fragment feedbackRatingsFragment = getFragmentManager().findFragmentByTag
                            (FeedbackRatingsFragment.TAG);
                    getFragmentManager().beginTransaction().replace(R.id.feedback_container,
                                                                    feedbackRatingsFragment, FeedbackRatingsFragment.TAG).commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public FeedbackSession getSession() {
        // Fragments read and fill the session through this method; it returns null once onDestroy
        // has run.
        return feedbackSession;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the session means a late call to submitFinishSearch takes the no-request path.
        feedbackSession = null;
    }
}
