/*
 * Process-wide hub that records the current connection status and relays connection and message
 * events to whatever IChatContext is installed. Both anonymous listeners read chatContext on every
 * call, so assigning a new context redirects later events without registering anything again. When
 * the context or its inner callback is null, the status is still recorded but nothing is
 * forwarded. This class never assigns chatContext or connection itself.
 */
package com.lannovel.android.chat;

import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.contracts.IMessageRequester;
import com.lannovel.android.chat.di.IXMPPController;
import com.lannovel.android.chat.model.MessageModel;
import com.lannovel.android.chat.utils.LogUtils;

public class LannovelChatManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public volatile static LannovelChatManager instance;

    private final String tag = LannovelChatManager.class.getSimpleName();

    public IConnectionListener.STATUS connectionStatus = IConnectionListener.STATUS.DISCONNECTED;

    public IChatContext chatContext;

    public IXMPPController connection;

    public static LannovelChatManager getInstance(){
        if(instance == null){
            synchronized (LannovelChatManager.class){
                if(instance == null)
                    instance = new LannovelChatManager();
            }
        }

        return instance;
    }

    public IConnectionListener connectionListener = new IConnectionListener() {
        @Override
        public final void onStatusChanged(STATUS status) {
            connectionStatus = status;
            LogUtils.debug();

            if (chatContext != null){
                if (chatContext.getConnectionListener() != null)
                    chatContext.getConnectionListener().onStatusChanged(status);
            }
        }
    };

    /**
     * Hands each received message on to chatContext's requester, with that requester's media type.
     */
    public IMessageRequester messageListener = new IMessageRequester() {
        @Override
        public final MessageModel.MediaType getMediaType() {
            // A null media type here means XPacketListener's comparison never matches, so no
            // message gets through while no requester is installed.
            return chatContext != null && chatContext.getRequester() != null ? chatContext.getRequester().getMediaType() : null;
        }

        @Override
        public final void onMessageReceived(String message) {
            LogUtils.debug();
            if (chatContext != null && chatContext.getRequester() != null)
                chatContext.getRequester().onMessageReceived(message);
        }
    };
}
