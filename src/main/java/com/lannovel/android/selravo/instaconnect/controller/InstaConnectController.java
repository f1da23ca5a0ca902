/*
 * Ties the session controller to the chat connection that delivers XMPP sync pushes. start runs
 * the base setup and then connects the chat if it is not connected. registerReceivers listens for
 * the silent server messages that the base syncReceiver parses. stop tears down the base state,
 * disconnects, and clears the shared chat manager singleton.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lannovel.android.chat.LannovelChatManager;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.utils.LogUtils;

/**
 * Manages the XMPP lifecycle
 */
public class InstaConnectController extends BaseInstaConnectController {

    public InstaConnectController(final Context context, final InstaConnectSession session, final EventUpdate eventUpdate) {
        super(context, session, eventUpdate);
    }

    @Override
    public final void start() {
        // The base start runs first, so polling and receivers are in place before any pushed
        // message can arrive.
        super.start();
        LannovelChatManager chatManager = LannovelChatManager.getInstance();
        LogUtils.log();
        // connect only when not already connected
        if (chatManager.connection != null && chatManager.connectionStatus != IConnectionListener.STATUS.CONNECTED) {
            chatManager.connection.connect();
        }
    }

    @Override
    protected final void registerReceivers() {
        IntentFilter filterSync = new IntentFilter();
        filterSync.addAction("com.lannovel.chat.server.silent.msg");
        // Silent server messages carry the JSON sync payload that syncReceiver parses.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver, filterSync);
    }

    @Override
    protected final void unregisterReceivers() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
    }

    @Override
    public final void stop() {
        super.stop();
        LannovelChatManager chatManager = LannovelChatManager.getInstance();
        LogUtils.log();
        if (chatManager.connection != null) {
            LogUtils.log();
            chatManager.connection.disconnect();
        }
        // release the chat manager state
        LannovelChatManager releasedManager = LannovelChatManager.getInstance();
        LogUtils.log();
        // The singleton reference and the manager's connection and listeners are cleared after
        // disconnecting.
        LannovelChatManager.instance = null;
        releasedManager.connection = null;
        releasedManager.connectionListener = null;
        releasedManager.messageListener = null;
    }
}
