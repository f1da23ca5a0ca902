/*
 * Runs an XMPP connect-and-login off the main thread through Smack, returning true on success and
 * false after closing the connection on any failure. The connection is published in a
 * ConnectionHolder before connect() so stop(), called from another thread, can close it
 * mid-attempt, and both listeners are attached before connecting so they see its first events.
 */
package com.lannovel.android.chat.asmack;

import android.os.AsyncTask;

import com.lannovel.android.chat.LannovelChatManager;
import com.lannovel.android.chat.asmack.listeners.XConnectionListener;
import com.lannovel.android.chat.asmack.listeners.XPacketFilter;
import com.lannovel.android.chat.asmack.listeners.XPacketListener;
import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.model.ChatUser;
import com.lannovel.android.chat.model.Domain;
import com.lannovel.android.chat.utils.LogUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Connects to the context's domain and logs in as its user in the background. Status changes go to
 * the given listener and accepted chat packets to the chat manager's messageListener; stop() closes
 * the connection.
 */
public class ConnectTask extends AsyncTask<Void, Void, Boolean> {

    private final String tag = ConnectTask.class.getSimpleName();

    private final IChatContext chatContext;

    private final IConnectionListener connectionListener;

    private final ConnectionHolder holder = new ConnectionHolder();

    public ConnectTask(IChatContext chatContext, IConnectionListener connectionListener){
        this.chatContext = chatContext;
        this.connectionListener = connectionListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Domain domain = chatContext.getDomain();
        ChatUser user = chatContext.getUser();
        XMPPTCPConnection connection = new XMPPTCPConnection(new ConnectionConfiguration(domain.getUrl(), domain.getPort()));
        connection.addConnectionListener(new XConnectionListener(connectionListener));
        // messageListener is read once here, so the packet listener keeps the one set when the
        // task started.
        connection.addPacketListener(new XPacketListener(LannovelChatManager.getInstance().messageListener), new XPacketFilter());
        holder.connection = connection;
        try {
            connection.connect();
            connection.login(user.getUser(), user.getPassword());
            return true;
        } catch (Exception e) {
            LogUtils.debug();
            // Any exception from connect or login ends up here; disconnecting releases whatever
            // was opened before false is returned.
            connection.disconnect();
            return false;
        }
    }

    public final void stop(){
        LogUtils.debug();
        // Before doInBackground has created the connection there is nothing to close, and stop()
        // then does nothing.
        if(holder.connection != null)
            holder.connection.disconnect();
    }
}
