/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): a
 * connection's failure, such as a refused login.
 */
package org.jivesoftware.smack;

public class SmackException extends Exception {
    public SmackException(String message) {
        super(message);
    }

    public static class NotConnectedException extends SmackException {
        public NotConnectedException() {
            super("not connected");
        }
    }
}
