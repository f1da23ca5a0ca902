/*
 * Drives the screen shown between provider calls in a search session. onCreate fetches the last
 * connected provider, and each callback object built here gets the activity. The package-level
 * fields and static helpers are the state and steps those callbacks can reach, and no method here
 * sets the lists or currentSme. Sharing leads to shareContact, denying leads to a ShareDenyDialog
 * and sendDenyFeedback, and closing leads to the next-choice state. Every way out is reported by a
 * local broadcast on SME_ACTION: go on with the provider lists, pause, or the home dashboard.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.controller.BaseInstaConnectController;
import com.lannovel.android.selravo.instaconnect.dialog.ShareContactDialog;
import com.lannovel.android.selravo.instaconnect.dialog.ShareDenyDialog;
import com.lannovel.android.selravo.instaconnect.dialog.ShareSuccessDialog;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.FeedbackRatingModel;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Opened by the session's controller when the user has taken the call that connected them to a
 * provider. It reads the session's state; when the server asks for it, the user shares their
 * contact with that provider or denies it with a rating and reasons; then the session goes on
 * with the next provider, or is paused.
 */
public class AfterCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The action of every local broadcast this screen sends; the extra named by the event's
     * actionName, set to true, tells which step was taken.
     */
    static final String SME_ACTION = "com.lannovel.instaconnect.consumer.activity.search.SME_ACTION";
    /** The feedbackType of a rating given when denying the contact (FeedbackRatingModel). */
    static final int FEEDBACK_TYPE_SHARE_DENIED = 2;

    final String logTag = AfterCallActivity.class.getSimpleName();
    SmeProvider currentSme;
    /**
     * Provider ids as strings, held for the session and handed back on continue; none is filled in
     * by the methods here.
     */
    ArrayList<String> contactedList = new ArrayList<>(), retriedSmeList = new ArrayList<>(), toBeContactedList = new ArrayList<>();
    /**
     * The session's timestamp, passed back unchanged with the continue broadcast.
     */
    long timestamp;
    ShareDenyDialog shareDenyDialog;
    View progressView;
    private long searchId;
    private View actionsView, providerView;
    private TextView messageText;
    private ShareContactDialog shareContactDialog;
    private ShareSuccessDialog shareSuccessDialog;

    /** Message 1: the wait the server asked for (error 105) is over; the session goes on. */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                continueSession();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_call_activity);
        // 0 when the extra is missing.
        searchId = getIntent().getLongExtra("searchId", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title joins the service name and the locality from the intent extras.
        getSupportActionBar().setTitle(getString(R.string.search_title, getIntent().getStringExtra("serviceName"), getIntent().getStringExtra("searchLocality")));
        progressView = findViewById(R.id.progressBar);
        actionsView = findViewById(R.id.after_call_actions);
        providerView = findViewById(R.id.after_call_provider);
        messageText = findViewById(R.id.after_call_msg);
        findViewById(R.id.bContinue).setOnClickListener(this);
        findViewById(R.id.bPause).setOnClickListener(this);

        // The progress shows while the session's last connected provider is fetched in sync.
        progressView.setVisibility(View.VISIBLE);
        ServicesAPIManager.getLastConnectedSmeInSync(searchId, new LastConnectedSmeCallback(this)).execute();
    }

    @Override
    public void onDestroy() {
        // Drops any pending wait message, so continueSession never runs for a finished screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bContinue) {
            continueSession();
        } else if (view.getId() == R.id.bPause) {
            // The session hears of the pause before the screen closes.
            sendSessionAction(BaseInstaConnectController.EVENT_TYPE.EVENT_PAUSE_INSTACONNECT.actionName);
            finish();
        }
    }

    /** The choice of what next: the next provider, or a pause. */
    void showDefaultState() {
        // Also hides the progress, which every request here shows first.
        progressView.setVisibility(View.GONE);
        actionsView.setVisibility(View.VISIBLE);
        messageText.setText(R.string.after_call_default);
    }

    /** The server asked to wait before the next provider is called. */
    void showWaitingState() {
        // The progress is left as it is; only the actions are hidden and the message is changed.
        actionsView.setVisibility(View.GONE);
        messageText.setText(R.string.after_call_waiting);
    }

    /** No provider is left to call: the one spoken to is no longer shown, nor can the session go on. */
    void resetSession() {
        providerView.setVisibility(View.GONE);
        // With continue disabled, only pause is left to the user.
        findViewById(R.id.bContinue).setEnabled(false);
    }

    /** Every provider of the search has been called: none is left to go on with. */
    boolean isFeedbackComplete() {
        // contactedList plays no part: with both lists empty the search has no provider to go on
        // with, whatever was called before.
        return toBeContactedList.isEmpty() && retriedSmeList.isEmpty();
    }

    static void hideProgress(AfterCallActivity activity) {
        activity.progressView.setVisibility(View.GONE);
    }

    /** Leaves the screen; when the session is over, for the home dashboard. */
    static void leave(AfterCallActivity activity, boolean sessionOver) {
        // The home-dashboard event is sent only when the session is over; either way the screen
        // closes.
        if (sessionOver) {
            activity.sendSessionAction(BaseInstaConnectController.EVENT_TYPE.EVENT_LAUNCH_HOME_DASHBOARD.actionName);
        }
        activity.finish();
    }

    /** Shows the provider just spoken to. */
    static void showProvider(AfterCallActivity activity) {
        ((TextView) activity.findViewById(R.id.sme_title)).setText(AttributesHelper.buildCompanyHtml(activity, activity.currentSme));
        ((TextView) activity.findViewById(R.id.sme_number)).setText(activity.currentSme.phoneNumber);
        // Shown once both texts are filled from currentSme, which must be set before this is
        // called.
        activity.providerView.setVisibility(View.VISIBLE);
    }

    /** Asks whether to share the user's contact with the provider just spoken to. */
    static void askShareContact(final AfterCallActivity activity) {
        activity.shareContactDialog = new ShareContactDialog(activity, new ShareContactDialog.customClickListener() {
            @Override
            public void onButtonClick(View view) {
                // Yes shares at once; no opens the deny dialog for a rating and reasons; close
                // skips both and goes to the next choice.
                if (view.getId() == R.id.sme_sharecontact_yes) {
                    activity.shareContactDialog.dismiss();
                    activity.shareContact();
                } else if (view.getId() == R.id.sme_sharecontact_no) {
                    activity.shareContactDialog.dismiss();
                    activity.shareDenyDialog = new ShareDenyDialog(activity, new ShareDenyClickListener(activity));
                    activity.shareDenyDialog.show();
                } else if (view.getId() == R.id.close_confirm_dialog) {
                    activity.shareContactDialog.dismiss();
                    showNextChoice(activity);
                }
            }
        });
        // A null or empty owner name falls back to the default owner name from resources; the
        // prompt is the share text, then the name, then a question mark.
        String name = activity.currentSme.ownerName == null || activity.currentSme.ownerName.isEmpty()
                ? activity.getString(R.string.default_owner_name) : activity.currentSme.ownerName;
        activity.shareContactDialog.shareContactText.setText(activity.getString(R.string.share_contact_with) + name + "?");
        activity.shareContactDialog.show();
    }

    /** The call and the contact are settled: the user chooses what next. */
    static void showNextChoice(AfterCallActivity activity) {
        activity.showDefaultState();
        // Order matters: showDefaultState sets its own message first, and the next-choice text
        // then replaces it.
        activity.messageText.setText(R.string.after_call_next);
    }

    /** Sends the rating and the reasons given for not sharing the contact. */
    static void sendDenyFeedback(AfterCallActivity activity, float rating, String feedback) {
        activity.progressView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        // The search id goes as text while the feedback goes as a one-item list of
        // FeedbackRatingModel, which is why params holds Objects.
        params.put("searchId", String.valueOf(activity.searchId));
        // Only the provider just spoken to is rated, with the feedback type for a denied share.
        params.put("smeFeedbacks", Collections.singletonList(new FeedbackRatingModel(activity.currentSme.smeId, rating, feedback, FEEDBACK_TYPE_SHARE_DENIED)));
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/sme/feedback"), SuccessResponse.class,
                APIHelper.getHeaders(), params, new DenyFeedbackCallback(activity)).execute();
    }

    /** The server goes on with the next provider: the session screen follows. */
    static void goOnWithNextProvider(AfterCallActivity activity) {
        Intent intent = new Intent(SME_ACTION);
        // The continue flag travels with the three lists and the timestamp as they are held here,
        // and then the screen closes.
        intent.putExtra(BaseInstaConnectController.EVENT_TYPE.EVENT_CONTINUE_INSTACONNECT.actionName, true);
        intent.putStringArrayListExtra("toBeContactedList", activity.toBeContactedList);
        intent.putStringArrayListExtra("contactedList", activity.contactedList);
        intent.putStringArrayListExtra("retriedSmeList", activity.retriedSmeList);
        intent.putExtra("timestamp", activity.timestamp);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }

    private void sendSessionAction(String action) {
        // A bare event: only the flag named by action is set, with no lists.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SME_ACTION).putExtra(action, true));
    }

    void continueSession() {
        // Shows the progress before asking the server to go on with the search.
        progressView.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Only the search id is sent.
        params.put("searchId", String.valueOf(searchId));
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search/continue"), GeneralInstaResponse.class,
                APIHelper.getHeaders(), params, new ContinueSessionCallback(this)).execute();
    }

    void shareContact() {
        progressView.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("searchId", String.valueOf(searchId));
        // Shares with currentSme, so a provider must have been loaded.
        params.put("smeId", String.valueOf(currentSme.smeId));
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/shareContact"), GeneralInstaResponse.class,
                APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback<GeneralInstaResponse>() {
            @Override
            public void onSuccess(GeneralInstaResponse response) {
                progressView.setVisibility(View.GONE);
                // Only a success field equal to "true", in any letter case, counts; a null
                // response or field fails like "false" and leads to the next choice.
                if (response == null || response.success == null || !response.success.equalsIgnoreCase("true")) {
                    ToastSingleton.getInstance().showToastResource(R.string.contact_not_shared);
                    showNextChoice(AfterCallActivity.this);
                    return;
                }
                // Reads the do-not-repeat box of the share dialog, so shareContact relies on
                // askShareContact having created that dialog.
                MyData.getInstance(AfterCallActivity.this).setShareWithoutAsking(shareContactDialog.doNotRepeatBox.isChecked());
                shareSuccessDialog = new ShareSuccessDialog(AfterCallActivity.this, true, currentSme.ownerName, new ShareSuccessDialog.customClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        shareSuccessDialog.dismiss();
                        showNextChoice(AfterCallActivity.this);
                    }
                }, currentSme);
                shareSuccessDialog.show();
            }

            @Override
            public void onError(int errorCode, String message) {
                progressView.setVisibility(View.GONE);
                // Error 1001 gets the network-error text and any other code the not-shared text;
                // the user is then offered the next choice.
                ToastSingleton.getInstance().showToastResource(errorCode == 1001 ? R.string.network_error : R.string.contact_not_shared);
                showNextChoice(AfterCallActivity.this);
            }
        }).execute();
    }
}
