/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): the
 * type of a connection as its listeners see it. The work is in tcp.XMPPTCPConnection.
 */
package org.jivesoftware.smack;

public abstract class XMPPConnection {
}
