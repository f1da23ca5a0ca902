/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): what
 * a connection hands each received packet that its filter accepts.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

public interface PacketListener {
    void processPacket(Packet packet) throws SmackException.NotConnectedException;
}
