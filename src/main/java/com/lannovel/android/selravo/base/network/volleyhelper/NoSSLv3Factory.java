/*
 * Wraps the platform's default HTTPS socket factory. Every socket it creates, whether a fresh
 * connection or a layer over an existing socket, passes through withoutSSLv3 before it is
 * returned. Cipher-suite queries go to the wrapped factory unchanged. The delegate is captured
 * once in the constructor, so an existing instance does not pick up a default factory set later on
 * HttpsURLConnection.
 */
package com.lannovel.android.selravo.base.network.volleyhelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory over the platform's default one that leaves SSLv3 out of every socket's
 * enabled protocols.
 */
public class NoSSLv3Factory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public NoSSLv3Factory() {
        delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * The enabled protocols are copied into an ArrayList because the list from Arrays.asList has a
     * fixed size and cannot remove entries. The list is then written back. Non-SSL sockets are
     * returned as they are, and SSL sockets without SSLv3 keep the same protocols.
     */
    private static Socket withoutSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            List<String> protocols = new ArrayList<>(Arrays.asList(((SSLSocket) socket).getEnabledProtocols()));
            protocols.remove("SSLv3");
            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return withoutSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return withoutSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return withoutSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return withoutSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withoutSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }
}
