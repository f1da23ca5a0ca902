/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): what
 * Message and QMessage share, under the one-letter names the callers use; e() reads l.
 */
package org.jivesoftware.smack.packet;

public abstract class Packet {
    public String l;
    public String m;
    public String n;

    public String e() {
        return l;
    }
}
