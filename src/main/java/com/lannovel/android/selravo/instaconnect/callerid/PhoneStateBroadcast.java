/*
 * Turns each phone state broadcast into a local broadcast on the SME_ACTION intent. The previous
 * state lives in shared preferences because a new receiver instance has no fields left from the
 * last broadcast. The stored state is read before it is overwritten, so the check at idle compares
 * against the state that came just before.
 */
package com.lannovel.android.selravo.instaconnect.callerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.lannovel.android.selravo.instaconnect.helpers.MyData;

/**
 * Enabled by the InstaConnect controller while a session runs. It hands each phone state change
 * on to the session (SME_ACTION "phone_state"); when the phone goes idle after the call that
 * connects the user to a provider, it adds "answeredCall" if the user took the call, or
 * "rejectedCall" if it only rang.
 */
public class PhoneStateBroadcast extends BroadcastReceiver {

    /** The previous state, kept where the next broadcast (a new receiver) finds it. */
    private static final String LAST_STATE = "lastPhoneState";

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            // An intent without a state extra is dropped before the stored state is touched, so
            // the last real state survives it.
            return;
        }
        SharedPreferences prefs = MyData.getInstance(context).context.getSharedPreferences(MyData.credentialsPrefsName, 0);
        // With nothing stored yet, the previous state counts as idle, so a first idle broadcast
        // adds neither flag.
        String lastState = prefs.getString(LAST_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        // commit writes synchronously, so the new state is stored before the next broadcast reads
        // it.
        prefs.edit().putString(LAST_STATE, state).commit();

        Intent smeIntent = new Intent("com.lannovel.instaconnect.consumer.activity.search.SME_ACTION");
        smeIntent.putExtra("phone_state", state);
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // Example: RINGING, then OFFHOOK, then IDLE ends with OFFHOOK before IDLE and adds
            // answeredCall. RINGING straight to IDLE adds rejectedCall, and IDLE after IDLE adds
            // nothing.
            if (lastState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                smeIntent.putExtra("answeredCall", true);
            } else if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                smeIntent.putExtra("rejectedCall", true);
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(smeIntent);
    }
}
