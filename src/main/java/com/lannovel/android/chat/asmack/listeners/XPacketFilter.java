/*
 * Packet filter that admits only QMessage packets whose a field equals QMessage.Type.chat; it
 * rejects any other packet type or value.
 */
package com.lannovel.android.chat.asmack.listeners;

import com.lannovel.android.chat.utils.LogUtils;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.QMessage;

public class XPacketFilter implements PacketFilter {

    private final String tag = XPacketFilter.class.getSimpleName();

    @Override
    public final boolean accept(Packet packet) {


        boolean isSupportedPacket = packet instanceof QMessage && ((QMessage) packet).a == QMessage.Type.chat;
        LogUtils.debug();
        return isSupportedPacket;
    }
}
