/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): the
 * host and port a connection opens.
 */
package org.jivesoftware.smack;

public class ConnectionConfiguration {
    private final String host;
    private final int port;

    public ConnectionConfiguration(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
