/*
 * Drives one InstaConnect session by keeping the session's provider lists in step with the server.
 * Three sources feed the shared syncSmeProviders: a poll that timeoutHandler runs 30 seconds after
 * each sync, XMPP pushes read by syncReceiver, and local SME_ACTION broadcasts read by
 * phoneStateReceiver. Outcomes go to the EventUpdate callback as EVENT_TYPE values. The shared
 * state is the session, syncAttempts, pollingStopped and the single outstanding networkRequest.
 * start must run before stop does any work, and a subclass supplies the receivers that
 * registerReceivers adds.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.activity.AfterCallActivity;
import com.lannovel.android.selravo.instaconnect.callerid.HUD;
import com.lannovel.android.selravo.instaconnect.callerid.PhoneStateBroadcast;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.LastConnectedSme;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.instaconnect.receiver.NotificationReceiver;
import com.lannovel.android.selravo.model.InstaNotificationXMPP;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the xmpp sync events and the state of an InstaConnect session
 */
public abstract class BaseInstaConnectController {

    final String tag = BaseInstaConnectController.class.getSimpleName();
    private ComponentName phoneStateComponent;
    private ComponentName notificationComponent;
    private boolean started;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the controller. The
     * constructor requires that to be the main thread, so polls and their callbacks' session
     * updates start from there.
     */
    private final Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Message 1 is the only one handled; start and syncSmeProviders post it with a 30
            // second delay.
            if (msg.what == 1) {
                LogUtils.logDebug(tag);
                // poll the server for the current sync state
                LogUtils.logDebug(tag);
                final HashMap<String, String> queryMap = new HashMap<>();
                queryMap.put("searchId", String.valueOf(session.searchId));
                queryMap.put("isPolling", "true");
                APIHelper.initHeaders();
                // Only one poll request is kept in flight; a previous one still pending is
                // cancelled before it is replaced.
                if (networkRequest != null) {
                    networkRequest.cancel();
                }
                networkRequest = new LannovelNetworkRequest<>(0, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search/getInSync"),
                        LastConnectedSme.class, APIHelper.getHeaders(), queryMap, new LannovelNetworkRequest.Callback<LastConnectedSme>() {

                    @Override
                    public void onSuccess(final LastConnectedSme object) {
                        LastConnectedSme lastConnectedSme = object;
                        LogUtils.logDebug(tag);
                        // Counts every successful poll response, changed or not, since the last
                        // cancelSync. Only cancelSync resets it to zero.
                        syncAttempts++;
                        if (lastConnectedSme != null
                                && lastConnectedSme.success != null
                                && lastConnectedSme.success.equalsIgnoreCase("true")) {
                            if (lastConnectedSme.data != null) {
                                // A finished or pausing search ends polling here: returning before
                                // syncSmeProviders means no next poll is scheduled.
                                if (lastConnectedSme.data.status == LastConnectedSme.Status.FINISHED || lastConnectedSme.data.status == LastConnectedSme.Status.PAUSED || lastConnectedSme.data.status == LastConnectedSme.Status.PREPARING_TO_PAUSE) {
                                    eventUpdate.onEvent(EVENT_TYPE.EVENT_LAUNCH_HOME_DASHBOARD, null);
                                    return;
                                } else if ((lastConnectedSme.data.retriedSmeList == null || lastConnectedSme.data.retriedSmeList.size() == 0)
                                        && (lastConnectedSme.data.toBeContactedList == null || lastConnectedSme.data.toBeContactedList.size() == 0)) {
                                    // The server has nothing left to try in either list, so the
                                    // session pauses without rescheduling.
                                    ToastSingleton.getInstance().showToastResource(R.string.spoken_to_all_providers);
                                    eventUpdate.onEvent(EVENT_TYPE.EVENT_PAUSE_INSTACONNECT, null);
                                    return;
                                } else {
                                    boolean retrySmeNullStatus;
                                    if (session.retriedSmeList == null && lastConnectedSme.data.retriedSmeList == null) {
                                        retrySmeNullStatus = true;
                                    } else {
                                        // Two lists that are both null count as unchanged.
                                        // Otherwise ArrayList.equals compares the ids element by
                                        // element in order, so the same ids in a new order count
                                        // as a change.
                                        retrySmeNullStatus = lastConnectedSme.data.retriedSmeList != null && session.retriedSmeList != null && session.retriedSmeList.equals(lastConnectedSme.data.retriedSmeList);
                                    }
                                    boolean contactSmeNullStatus;
                                    if (session.toBeContactedList == null && lastConnectedSme.data.toBeContactedList == null) {
                                        contactSmeNullStatus = true;
                                    } else {
                                        contactSmeNullStatus = lastConnectedSme.data.toBeContactedList != null && session.toBeContactedList != null && session.toBeContactedList.equals(lastConnectedSme.data.toBeContactedList);
                                    }
                                    // With maxAttempts at 3, an unchanged answer on the third or
                                    // later successful poll pauses the session and schedules no
                                    // further poll. Example: the first poll changes the lists and
                                    // the next two return the same ones, so syncAttempts reaches 3
                                    // and the session pauses. Any earlier answer goes to
                                    // syncSmeProviders instead.
                                    if (contactSmeNullStatus && retrySmeNullStatus && syncAttempts >= maxAttempts) {
                                        LogUtils.logDebug(tag);
                                        ToastSingleton.getInstance().showToastResource(R.string.sync_same_toast);
                                        eventUpdate.onEvent(EVENT_TYPE.EVENT_PAUSE_INSTACONNECT, null);
                                    } else {
                                        // Besides applying the lists, this reschedules the next
                                        // poll unless pollingStopped is set. A timestamp that is not
                                        // newer is ignored.
                                        syncSmeProviders(lastConnectedSme.data.timestamp, lastConnectedSme.data.toBeContactedList,
                                                lastConnectedSme.data.retriedSmeList, lastConnectedSme.data.contactedList);
                                    }
                                }
                                // The hangup flag is checked after the branches above, so it fires
                                // alongside a pause or a sync. It does not fire in the two
                                // branches that return early.
                                if (lastConnectedSme.data.smeHangup) {
                                    LogUtils.logDebug(tag);
                                    eventUpdate.onEvent(EVENT_TYPE.EVENT_REJECTED_CALL, null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(final int errorCode, final String errorMessage) {
                        LogUtils.logDebug(tag);
                        // An error does not reschedule the poll. The next one is posted only by a
                        // later syncSmeProviders call or by start.
                        if (errorCode == 1001) {
                            // network error
                            ToastSingleton.getInstance().showToastResource(R.string.network_error);
                        } else
                            ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
                    }
                });
                networkRequest.execute();

            }
        }
    };
    int syncAttempts;
    /**
     * Handles silent chat messages that the subclass registers for. Each one calls
     * syncSmeProviders, which also pushes the pending poll back by 30 seconds.
     */
    protected final BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogUtils.logDebug(tag);
            Bundle bundle = intent.getExtras();
            String message = bundle.getString("message");
            if (message != null) {
                try {
                    SyncReceiverHelper messageObj = new SyncReceiverHelper();
                    LogUtils.logDebug(tag);

                    if (message == null) {
                        LogUtils.logDebug(tag);
                    } else {
                        InstaNotificationXMPP xmppReceived = GsonHelper.fromJson(message, InstaNotificationXMPP.class);
                        // Payloads of any type other than "instaconnect" are only logged.
                        if (xmppReceived.getT().equals("instaconnect")) {

                            // The caller-id overlay is stopped before syncing when the message
                            // reports a call status.
                            if (xmppReceived.isCallStatus()) {
                                stopCallerIdService();
                            }
                            // The picked or rejected event fires only when the pushed lists were
                            // accepted, meaning they had a newer timestamp and left at least one
                            // provider.
                            boolean instaSyncSuccess = syncSmeProviders(xmppReceived.getTimestamp(), xmppReceived.getSmeToBeContactedList(),
                                    xmppReceived.getSmeToBeRetriedList(), xmppReceived.getSmeContactedList());
                            LogUtils.logDebug(tag);
                            if (instaSyncSuccess) {
                                if (xmppReceived.isCallStatus()) {
                                    LogUtils.logDebug(tag);
                                    eventUpdate.onEvent(EVENT_TYPE.EVENT_SME_PICKED, null);
                                } else {
                                    LogUtils.logDebug(tag);
                                    eventUpdate.onEvent(EVENT_TYPE.EVENT_SME_REJECTED, null);
                                }
                            }
                            // The hangup event does not depend on whether the sync was accepted.
                            if (xmppReceived.isSmeHangup()) {
                                LogUtils.logDebug(tag);
                                eventUpdate.onEvent(EVENT_TYPE.EVENT_REJECTED_CALL, null);
                            }
                        } else {
                            LogUtils.logDebug(tag);
                        }
                    }
                } catch (final Exception exception) {
                    // This catch also absorbs JSON parse failures and NumberFormatException from a
                    // non-numeric id in syncSmeProviders. The broadcast is then dropped after
                    // logging.
                    exception.printStackTrace();
                    LogUtils.logVerbose(tag);
                }
            } else {
                LogUtils.logDebug(tag);
            }
        }
    };
    /**
     * maxAttempts is the number of successful polls in a row after which unchanged lists pause the
     * session.
     */
    private final int maxAttempts = 3, defaultValue = 1;
    /**
     * This lock is used for synchronizing the sync events
     */
    private final Object lock = new Object();
    /**
     * Context for the controller
     */
    protected final Context context;
    /**
     * Callback for the events raised by the controller
     */
    final EventUpdate eventUpdate;
    /**
     * instaconnect session data
     */
    public final InstaConnectSession session;
    /**
     * Receives the phone state and control events
     */
    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            LogUtils.logDebug(tag);
            Bundle bundle = intent.getExtras();
            String phoneState = bundle.getString("phone_state");
            if (phoneState != null) {

                PhoneStateHelper phoneStateObj = new PhoneStateHelper();
                LogUtils.logDebug(tag);
                if (phoneState != null) {
                    // An incoming ring stops polling and resets syncAttempts, but it leaves
                    // pollingStopped untouched. The next accepted or rejected sync therefore
                    // schedules polls again.
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        cancelSync();
                    }
                    // The caller-id overlay service is stopped once the call ends (idle) or is
                    // picked up (offhook).
                    if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE) || phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        stopCallerIdService();
                    }
                }
            }

            // Each control flag is an independent boolean extra keyed by an EVENT_TYPE actionName.
            // One intent can carry several of them, and they are handled in this fixed order.
            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_PAUSE_INSTACONNECT.actionName)) {
                LogUtils.logDebug(tag);
                eventUpdate.onEvent(EVENT_TYPE.EVENT_PAUSE_INSTACONNECT, intent.getExtras());
            }

            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_LAUNCH_HOME_DASHBOARD.actionName)) {
                LogUtils.logDebug(tag);
                eventUpdate.onEvent(EVENT_TYPE.EVENT_LAUNCH_HOME_DASHBOARD, intent.getExtras());
            }

            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_CONTINUE_INSTACONNECT.actionName)) {
                LogUtils.logDebug(tag);
                LogUtils.logDebug(tag);
                ArrayList<String> toBeContactedList = intent.getStringArrayListExtra("toBeContactedList");
                ArrayList<String> contactedList = intent.getStringArrayListExtra("contactedList");
                ArrayList<String> retriedSmeList = intent.getStringArrayListExtra("retriedSmeList");
                // A missing "timestamp" reads as 0L. It is applied only if it is newer than
                // session.syncTimestamp. The answered call stopped the polls; the session goes
                // on, so this sync schedules them again.
                pollingStopped = false;
                syncSmeProviders(intent.getExtras().getLong("timestamp"), toBeContactedList, retriedSmeList, contactedList);
                LogUtils.logDebug(tag);
                eventUpdate.onEvent(EVENT_TYPE.EVENT_CONTINUE_INSTACONNECT, intent.getExtras());
            }

            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_REJECTED_CALL.actionName)) {
                LogUtils.logDebug(tag);
                eventUpdate.onEvent(EVENT_TYPE.EVENT_REJECTED_CALL, intent.getExtras());
            }

            // The lists come as string extras under the same keys as for continue. A missing
            // "timestamp" reads as 0L and so is never newer than a stored one.
            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_UPDATE_SME_LIST.actionName)) {
                LogUtils.logDebug(tag);
                LogUtils.logDebug(tag);
                ArrayList<String> toBeContactedList = intent.getStringArrayListExtra("toBeContactedList");
                ArrayList<String> contactedList = intent.getStringArrayListExtra("contactedList");
                ArrayList<String> retriedSmeList = intent.getStringArrayListExtra("retriedSmeList");
                boolean instaSyncSuccess = syncSmeProviders(intent.getExtras().getLong("timestamp"), toBeContactedList, retriedSmeList, contactedList);
                LogUtils.logDebug(tag);
                LogUtils.logDebug(tag);
                if (instaSyncSuccess) {
                    // callStatus and the hangup value are strings here, not booleans, and they are
                    // read only after the sync was accepted.
                    String callStatus = intent.getExtras().getString("callStatus");
                    if (callStatus != null && callStatus.equals("true")) {
                        LogUtils.logDebug(tag);
                        eventUpdate.onEvent(EVENT_TYPE.EVENT_SME_PICKED, null);
                    } else {
                        eventUpdate.onEvent(EVENT_TYPE.EVENT_SME_REJECTED, null);
                    }
                    String smeHangup = intent.getExtras().getString(EVENT_TYPE.EVENT_SME_HANGUP.actionName);
                    if (smeHangup != null && smeHangup.equals("true")) {
                        LogUtils.logDebug(tag);
                        eventUpdate.onEvent(EVENT_TYPE.EVENT_REJECTED_CALL, intent.getExtras());
                    }
                }
            }

            // An answered call stops the 30 second polls, because syncSmeProviders will no longer
            // reschedule them. It then hands the session's providers and search details to the
            // after-call screen.
            if (intent.getExtras().getBoolean(EVENT_TYPE.EVENT_ANSWERED_CALL.actionName)) {
                LogUtils.logDebug(tag);
                LogUtils.logDebug(tag);
                pollingStopped = true;
                final Intent afterCallIntent = new Intent(BaseInstaConnectController.this.context, AfterCallActivity.class);
                afterCallIntent.putExtra("searchResult", session.smeProviders);
                afterCallIntent.putExtra("searchId", session.searchId);
                afterCallIntent.putExtra("serviceName", session.serviceName);
                afterCallIntent.putExtra("searchLocality", session.searchLocality);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                afterCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cancelSync();
                BaseInstaConnectController.this.context.startActivity(afterCallIntent);
            }
        }
    };
    /**
     * While true, syncSmeProviders clears the pending poll without posting a new one. It is reset
     * by the continue broadcast or by setPollingStopped.
     */
    private boolean pollingStopped = false;
    private LannovelNetworkRequest<LastConnectedSme> networkRequest;

    /**
     * The check runs after the field initializers, so a controller built off the main thread
     * throws IllegalArgumentException before it can be used.
     */
    public BaseInstaConnectController(final Context context, final InstaConnectSession session, final EventUpdate eventUpdate) {
        this.context = context;
        this.eventUpdate = eventUpdate;
        this.session = session;

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("Error : Thread should be main thread");
        }
    }

    /**
     * Called at the end of start to register the subclass's own receivers. unregisterReceivers
     * undoes it in stop.
     */
    protected abstract void registerReceivers();

    protected abstract void unregisterReceivers();

    /**
     * Starts the InstaConnect controller
     */
    protected void start() {
        // The first poll is scheduled 30 seconds after start; after that, each sync reschedules
        // it.
        LogUtils.logDebug(tag);
        //start timer
        timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);

        // register to receive SME instaconnect updates
        started = true;
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(phoneStateReceiver, new IntentFilter("com.lannovel.instaconnect.consumer.activity.search.SME_ACTION"));

        registerReceivers();

        //store the component name
        phoneStateComponent = new ComponentName(context, PhoneStateBroadcast.class);
        notificationComponent = new ComponentName(context, NotificationReceiver.class);
        //enable the component ComponentName.
        context.getPackageManager().setComponentEnabledSetting(phoneStateComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // Enables the manifest receivers for phone state and notifications for the session's
        // lifetime. DONT_KILL_APP keeps the process alive while the setting changes.
        context.getPackageManager().setComponentEnabledSetting(notificationComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Stops InstaConnect Controller state
     */
    protected void stop() {
        LogUtils.logDebug(tag);
        // The started guard makes stop a no-op before start, when the component names are still
        // unset, and on a repeated call.
        if (started) {
            context.getPackageManager().setComponentEnabledSetting(phoneStateComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            context.getPackageManager().setComponentEnabledSetting(notificationComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(phoneStateReceiver);
            unregisterReceivers();
            // Passing null removes every pending message, so no poll fires after stop.
            timeoutHandler.removeCallbacksAndMessages(null);
            started = false;
        }
    }

    /**
     * Applies server lists to the session and returns true only when they were accepted. It always
     * clears the pending poll and, unless pollingStopped is set, schedules a new one, even for stale
     * data. Ids must parse as long, or NumberFormatException is thrown.
     */
    public final boolean syncSmeProviders(final long newTimeStamp, final ArrayList<String> toBeContactedList, final ArrayList<String> retriedSmeList, final ArrayList<String> contactedList) {
        LogUtils.logDebug(tag);
        LogUtils.logDebug(tag);
        LogUtils.logDebug(tag);
        // The pending poll is replaced before any checks, so even a stale or rejected sync pushes
        // the next poll 30 seconds out.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (!pollingStopped) {
            timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        } else {
            LogUtils.logDebug(tag);
        }
        synchronized (lock) {
            // Equal timestamps are rejected too. Example: a stored 500 and an incoming 500 return
            // false with nothing changed.
            if (session.syncTimestamp >= newTimeStamp) {
                //If the timestamp received from server is not newer, we will ignore the info
                LogUtils.logDebug(tag);
                return false;
            }

            if (session.smeProviders == null) {
                LogUtils.logDebug(tag);
                return false;
            }

            // The timestamp is stored before the lists are filtered. An update that ends up empty
            // below is still recorded and blocks replays of the same timestamp.
            session.syncTimestamp = newTimeStamp;

            ArrayList<SmeProvider> refreshedProviders = new ArrayList<>();

            //Filtering the providers based on the status received from the server

            if (toBeContactedList != null) {
                // Builds a probe holding only the id and looks it up with indexOf, which relies on
                // SmeProvider.equals matching on smeId. Ids not found in the session are dropped,
                // and the order of toBeContactedList is kept.
                for (String smeId : toBeContactedList) {
                    SmeProvider obj = new SmeProvider();
                    obj.smeId = Long.parseLong(smeId);
                    int index = session.smeProviders.indexOf(obj);
                    if (index != -1) {
                        refreshedProviders.add(session.smeProviders.get(index));
                    }
                }
            }

            // Retried providers are appended after those still to be contacted, so index 0 comes
            // from toBeContactedList when it has a match.
            if (retriedSmeList != null) {
                for (String smeId : retriedSmeList) {
                    SmeProvider obj = new SmeProvider();
                    obj.smeId = Long.parseLong(smeId);

                    int index = session.smeProviders.indexOf(obj);
                    if (index != -1) {
                        refreshedProviders.add(session.smeProviders.get(index));
                    }
                }
            }

            // When no listed id matches a known provider, the session pauses and keeps its
            // previous lists.
            if (refreshedProviders.size() == 0) {
                LogUtils.logDebug(tag);
                ToastSingleton.getInstance().showToastResource(R.string.spoken_to_all_providers);
                eventUpdate.onEvent(EVENT_TYPE.EVENT_PAUSE_INSTACONNECT, null);
                return false;
            }

            boolean topSmeSame;

            boolean isSmesNotNull = session.smeProviders != null && session.smeProviders.size() != 0 && refreshedProviders
                    .size() != 0;
            // Counts as unchanged only if both the size and the first provider match. Example:
            // [A,B,C] to [A,C,B] raises no event, while [A,B,C] to [A,B] or to [B,C] raises
            // EVENT_SHOW_TRY_NEXT.
            if (isSmesNotNull && session.smeProviders.size() == refreshedProviders.size() && session.smeProviders.get(0).equals(refreshedProviders.get(0))) {
                LogUtils.logDebug(tag);
                topSmeSame = true;
            } else {
                topSmeSame = false;
            }
            boolean hasSmeChanged = !topSmeSame;
    /*
        update sme list
     */

            session.smeProviders = refreshedProviders;
            // The lists are stored as passed, including null ones.
            session.contactedList = contactedList;
            session.toBeContactedList = toBeContactedList;
            session.retriedSmeList = retriedSmeList;
            // refreshedProviders is non-empty here, so get(0) is the provider now being tried, and
            // it is persisted as JSON.
            MyData.getInstance(context).setCurrentSmeProvider(GsonHelper.providerToJson(session.smeProviders.get(0)));

            if(hasSmeChanged) {
                // Only update the screen if the top sme has changed
                eventUpdate.onEvent(EVENT_TYPE.EVENT_SHOW_TRY_NEXT, null);
            }
            LogUtils.logDebug(tag);
            return true;
        }
    }

    /**
     * Stops the current poll cycle and resets syncAttempts, but leaves pollingStopped as it is.
     */
    private void cancelSync() {
        syncAttempts = 0;
        LogUtils.logDebug(tag);
        timeoutHandler.removeCallbacksAndMessages(null);
        if (networkRequest != null) {
            networkRequest.cancel();
        }
    }

    /**
     * Stops the CallerId service for all instaconnect session
     */
    public final void stopCallerIdService() {
        LogUtils.logDebug(tag);
        // Stopping a service that is not running does nothing.
        Intent mServiceIntent = new Intent(context, HUD.class);
        context.stopService(mServiceIntent);
    }

    /**
     * Stops or resumes the polls
     * @param val true to stop them
     */
    public final void setPollingStopped(final boolean val) {
        // Only sets the flag. An already scheduled poll still fires, and its success path then
        // calls syncSmeProviders, which will not post another.
        LogUtils.logDebug(tag);
        pollingStopped = val;
    }

    /**
     * Each actionName is the extra key that phoneStateReceiver checks for that event. "smeHangup"
     * is read as a string value rather than a boolean.
     */
    public enum EVENT_TYPE {
        EVENT_PAUSE_INSTACONNECT("pauseInsta"), EVENT_CONTINUE_INSTACONNECT("continueInsta"), EVENT_LAUNCH_HOME_DASHBOARD("goToHomeDashBoard"), EVENT_REJECTED_CALL("rejectedCall"),
        EVENT_ANSWERED_CALL("answeredCall"), EVENT_UPDATE_SME_LIST("updateSme"), EVENT_SHOW_TRY_NEXT("try_next"), EVENT_SME_HANGUP("smeHangup"), EVENT_SME_PICKED("sme_picked"),
        EVENT_SME_REJECTED("sme_rejected");
        public final String actionName;

        EVENT_TYPE(final String actionName) {
            this.actionName = actionName;
        }
    }

    /**
     * Helper class to sync the data received
     */
    final class SyncReceiverHelper {
    }

    /**
     * Helper class for the phone state changes
     */
    final class PhoneStateHelper {
    }
}
