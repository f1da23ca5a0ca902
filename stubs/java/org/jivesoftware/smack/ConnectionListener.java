/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): what
 * a connection tells of its state. This stand-in never reconnects, so the reconnection callbacks
 * are never made.
 */
package org.jivesoftware.smack;

public interface ConnectionListener {
    void connected(XMPPConnection connection);

    void authenticated(XMPPConnection connection);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void reconnectingIn(int seconds);

    void reconnectionSuccessful();

    void reconnectionFailed(Exception e);
}
