package com.lannovel.android.chat.contracts;

import com.lannovel.android.chat.model.ChatUser;
import com.lannovel.android.chat.model.Domain;

/**
 * Supplies connection settings, the user and callbacks; LannovelChatManager forwards every status
 * change to getConnectionListener().
 */
public interface IChatContext {

    String getMetaValue(String key);

    Domain getDomain();

    ChatUser getUser();

    IConnectionListener getConnectionListener();

    IMessageRequester getRequester();

    String getChatId();


    class ChatFilter{ }
}
