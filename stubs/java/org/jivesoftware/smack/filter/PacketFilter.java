/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): says
 * which received packets a listener gets.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {
    boolean accept(Packet packet);
}
