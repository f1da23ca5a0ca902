/*
 * Turns each incoming QMessage into a MessageModel and passes its body to the requester. It does
 * so only when the model's media type, read from the packet id, equals the requester's media type.
 */
package com.lannovel.android.chat.asmack.listeners;

import com.lannovel.android.chat.contracts.IMessageRequester;
import com.lannovel.android.chat.model.MessageModel;
import com.lannovel.android.chat.utils.LogUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.QMessage;

public class XPacketListener implements PacketListener{

    private final String tag = XPacketListener.class.getSimpleName();

    private final IMessageRequester requester;

    public XPacketListener(IMessageRequester requester){
        this.requester = requester;
    }

    @Override
    public void processPacket(Packet packet) throws SmackException.NotConnectedException {

        LogUtils.debug();

        if(packet != null && packet instanceof QMessage){

            QMessage message = (QMessage) packet;
            MessageModel model = new MessageModel(message);

            // Example: packet id "0000i1" gives IMAGE, so a requester asking for TEXT receives
            // nothing. A null requester media type never matches.
            if(requester != null && model.getMediaType(model.packetId).equals(requester.getMediaType()))
            {
                requester.onMessageReceived(model.body);
                LogUtils.debug();
            }
            return;
        }
        // Reached only for null packets or packets that are not QMessage.
        LogUtils.validateTag(tag);
    }
}
