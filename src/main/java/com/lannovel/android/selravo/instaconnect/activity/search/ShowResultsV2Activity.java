/*
 * onCreate builds an InstaConnectSession from the launching intent and fills the toolbar and
 * provider widgets from it. It then creates an InstaConnectController that reports back through
 * onEvent, and starts it once the chat manager is prepared. onEvent maps each controller event to
 * a widget state, a redrawn provider, a pause or a jump to the home dashboard. A pause posts to
 * the server one request at a time, guarded by pausing, and on success replaces this screen with
 * the paused dashboard for the same search. onDestroy stops the controller.
 */
package com.lannovel.android.selravo.instaconnect.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.chat.LannovelChatManager;
import com.lannovel.android.chat.asmack.AsmackXMPPController;
import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.dashboard.activity.pausedashboard.PauseDashboardActivity;
import com.lannovel.android.selravo.instaconnect.controller.BaseInstaConnectController;
import com.lannovel.android.selravo.instaconnect.controller.EventUpdate;
import com.lannovel.android.selravo.instaconnect.controller.InstaConnectController;
import com.lannovel.android.selravo.instaconnect.controller.InstaConnectSession;
import com.lannovel.android.selravo.instaconnect.customview.InstaCallSeqWidget;
import com.lannovel.android.selravo.instaconnect.customview.SmeViewWidget;
import com.lannovel.android.selravo.instaconnect.dialog.SheduleDialog;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.instaconnect.models.PauseInstaRequest;
import com.lannovel.android.selravo.instaconnect.models.PauseInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.ScheduleModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;

/**
 * The live InstaConnect session: the providers of a search are called in turn while this screen
 * shows the one being called and how the call goes. The controller's events (sync, push, phone
 * state, chat) move it on; the user may pause the session or schedule it for later.
 */
public class ShowResultsV2Activity extends BaseActivity implements EventUpdate, View.OnClickListener {

    /** How long before the scheduled time the user is reminded, in minutes. */
    private static final int SCHEDULE_NOTIFY_MINUTES = 15;

    /**
     * This is built once in onCreate from the intent. The provider view, the position text, the
     * schedule and the pause request all read it.
     */
    InstaConnectSession session;
    /**
     * It receives this activity both as context and as its EventUpdate listener, and is created
     * after the views that onEvent writes to are bound.
     */
    InstaConnectController controller;
    private SmeViewWidget smeView;
    private InstaCallSeqWidget callSeqWidget;
    private TextView positionText;
    /**
     * This is true from the moment a pause request is sent until that request fails. A success
     * finishes the activity, so the flag is not cleared on that path.
     */
    private boolean pausing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_results_v2_activity);
        session = new InstaConnectSession(getIntent());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.search_title, session.serviceName, session.searchLocality));
        smeView = findViewById(R.id.sme_view);
        callSeqWidget = findViewById(R.id.call_seq);
        positionText = findViewById(R.id.session_position);
        findViewById(R.id.bPause).setOnClickListener(this);
        findViewById(R.id.bSchedule).setOnClickListener(this);
        // The first provider is drawn before the controller starts, so the screen is filled from
        // the intent alone.
        showProvider();
        callSeqWidget.setState(InstaCallSeqWidget.INSTA_CALL_STATE.LANNOVEL_CALLING_SME);

        controller = new InstaConnectController(this, session, this);
        // stop() releases the chat manager, so each session hands it the chat context and a
        // connection again before starting.
        LannovelChatManager chatManager = LannovelChatManager.getInstance();
        chatManager.chatContext = ServicesContext.INSTANCE.provider.getChatContext();
        // Without a domain no connection is created, and the manager's connection field is left as
        // it was.
        if (chatManager.chatContext.getDomain() != null) {
            chatManager.connection = new AsmackXMPPController(chatManager.chatContext, chatManager.connectionListener);
        }
        controller.start();
    }

    @Override
    public void onDestroy() {
        // The controller is stopped on every destroy, including after finish() from a pause or a
        // dashboard jump, before the superclass tears down.
        controller.stop();
        super.onDestroy();
    }

    private void showProvider() {
        smeView.updateUi(session);
        if (session.smeProviders != null) {
            // The text gets the current position and size + position − 1; with position 3 and 5
            // providers in the list it reads 3 and 7. A null list leaves the earlier text in
            // place.
            positionText.setText(getString(R.string.session_position, session.getPosition(), session.smeProviders.size() + session.getPosition() - 1));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bPause) {
            pause();
        } else if (view.getId() == R.id.bSchedule) {
            // Each tap builds a fresh schedule from the session and the stored window time.
            new SheduleDialog(this, scheduleModel()).show();
        }
    }

    /** The schedule offered: the providers' calling window from the instaconnect constants. */
    private ScheduleModel scheduleModel() {
        ScheduleModel schedule = new ScheduleModel();
        schedule.searchId = session.searchId;
        schedule.serviceId = session.serviceId;
        schedule.serviceName = session.serviceName;
        schedule.locality = session.searchLocality;
        // A null provider list counts as zero providers.
        schedule.providersCount = session.smeProviders == null ? 0 : session.smeProviders.size();
        schedule.beforeTime = SCHEDULE_NOTIFY_MINUTES;
        // The window time is stored as JSON in the credentials preferences; when it is absent,
        // startTime and endTitme keep ScheduleModel's defaults.
        String windowTime = MyData.getInstance(this).context.getSharedPreferences(MyData.credentialsPrefsName, 0).getString("windowTime", null);
        if (windowTime != null) {
            InstaconnectConstant.WindowMapTime window = GsonHelper.fromJson(windowTime, InstaconnectConstant.WindowMapTime.class);
            schedule.startTime = window.startTime;
            schedule.endTitme = window.endTime;
        }
        return schedule;
    }

    /** Pauses the search on the server and shows the paused dashboard of its providers. */
    private void pause() {
        // Both a button tap and EVENT_PAUSE_INSTACONNECT come here, so a second pause while one is
        // in flight is ignored.
        if (pausing) {
            return;
        }
        pausing = true;
        HashMap<String, Object> params = new HashMap<>();
        // The body is the JSON of the user id and the searchId as a string, placed under the
        // network library's body key.
        params.put(com.selravo.android.network.Constants.bodyKey, GsonHelper.toJson(
                new PauseInstaRequest(MyData.getInstance(this).getUserId(), String.valueOf(session.searchId))));
        // The headers are initialised before getHeaders is read for this request.
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search/pause"), PauseInstaResponse.class,
                APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback<PauseInstaResponse>() {
            @Override
            public void onSuccess(PauseInstaResponse response) {
                Intent intent = new Intent(ShowResultsV2Activity.this, PauseDashboardActivity.class);
                // The dashboard opens for the same searchId, and finish() removes this screen so
                // back does not return to it.
                intent.putExtra("searchId", session.searchId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Status 1001 gets the network-error message and other statuses the retry message.
                // Clearing pausing lets the user try again.
                ToastSingleton.getInstance().showToastResource(errorCode == 1001 ? R.string.network_error : R.string.please_try_again);
                pausing = false;
            }
        }).execute();
    }

    @Override
    public void onEvent(BaseInstaConnectController.EVENT_TYPE event, Bundle data) {
        switch (event) {
            case EVENT_PAUSE_INSTACONNECT:
                pause();
                break;
            case EVENT_LAUNCH_HOME_DASHBOARD:
                startActivity(ServicesHelper.homeDashboardIntent(this, false));
                finish();
                break;
            case EVENT_CONTINUE_INSTACONNECT:
                // The answered call stopped the polls; the session goes on with the next provider.
                controller.setPollingStopped(false);
                // The session's current provider and position are redrawn, and the widget returns
                // to calling, as in onCreate.
                showProvider();
                callSeqWidget.setState(InstaCallSeqWidget.INSTA_CALL_STATE.LANNOVEL_CALLING_SME);
                break;
            // Only the provider is redrawn here; the call-sequence widget keeps its state.
            case EVENT_SHOW_TRY_NEXT:
                showProvider();
                break;
            case EVENT_SME_PICKED:
                callSeqWidget.setState(InstaCallSeqWidget.INSTA_CALL_STATE.SME_PICKED_CALL);
                break;
            case EVENT_SME_REJECTED:
                callSeqWidget.setState(InstaCallSeqWidget.INSTA_CALL_STATE.SME_DID_NOT_PICK);
                break;
            case EVENT_REJECTED_CALL:
                callSeqWidget.setState(InstaCallSeqWidget.INSTA_CALL_STATE.MOVING_NEXT_SME);
                break;
            // Any other event is ignored by this screen.
            default:
                break;
        }
    }
}
