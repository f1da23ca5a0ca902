/*
 * Callback pair in which getMediaType selects which incoming messages onMessageReceived receives.
 */
package com.lannovel.android.chat.contracts;

import com.lannovel.android.chat.model.MessageModel;

public interface IMessageRequester {

    MessageModel.MediaType getMediaType();

    void onMessageReceived(String message);

}
