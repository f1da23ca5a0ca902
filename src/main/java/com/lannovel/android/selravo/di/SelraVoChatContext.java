/*
 * Supplies the chat library with the server, the user and a handler for silent messages. The
 * server address is read from a system property on each getDomain call, and the user from
 * ChatHelper on each getUser call.
 */
package com.lannovel.android.selravo.di;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.contracts.IMessageRequester;
import com.lannovel.android.chat.model.ChatUser;
import com.lannovel.android.chat.model.Domain;
import com.lannovel.android.chat.model.MessageModel;
import com.lannovel.android.selravo.helpers.ChatHelper;

/**
 * The app's chat: the device's chat user (ChatHelper) on the chat server that the setting
 * {@code selravo.chat} ("host:port") names; without it there is no chat server to connect to. The
 * server's silent messages (the live session's sync) are handed on as the local broadcast
 * com.lannovel.chat.server.silent.msg, the message in its "message" extra.
 */
public class SelraVoChatContext implements IChatContext {
    public static final String PROPERTY = "selravo.chat";

    private final Context context;

    /**
     * One requester, kept for the object's lifetime, that asks for actionable messages and
     * rebroadcasts each one through LocalBroadcastManager on the held context.
     */
    private final IMessageRequester requester = new IMessageRequester() {
        @Override
        public MessageModel.MediaType getMediaType() {
            return MessageModel.MediaType.ACTIONABLE_MSG;
        }

        @Override
        public void onMessageReceived(String message) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.lannovel.chat.server.silent.msg").putExtra("message", message));
        }
    };

    public SelraVoChatContext(Context context) {
        this.context = context;
    }

    @Override
    public String getMetaValue(String key) {
        // No meta values: every key yields null.
        return null;
    }

    @Override
    public Domain getDomain() {
        // Read on every call, not cached.
        String server = System.getProperty(PROPERTY);
        if (server == null) {
            return null;
        }
        // The value is split at the last colon, and the rest must be a number: "host:5222" gives
        // host "host" and port 5222.
        int colon = server.lastIndexOf(':');
        return new Domain(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
    }

    @Override
    public ChatUser getUser() {
        return ChatHelper.getChatUser(context);
    }

    @Override
    public IConnectionListener getConnectionListener() {
        // No connection listener is given.
        return null;
    }

    @Override
    public IMessageRequester getRequester() {
        return requester;
    }

    /** The user's chat id, to which the server sends the session's messages (receiverJid). */
    @Override
    public String getChatId() {
        // Fetches the user again through getUser rather than reusing an earlier one.
        return getUser().getUser();
    }
}
