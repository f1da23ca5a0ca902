/*
 * Stand-in for the customised Smack that the chat module calls (served by no registry here): an
 * XMPP client connection over a plain TCP socket to the configured host and port. connect() opens
 * the stream and waits for the peer's; login() authenticates with SASL PLAIN; a reader thread
 * hands each <message> stanza, as a QMessage with its from, to, id, type and bodies, to the packet
 * listeners whose filter accepts it. No TLS, resource binding, roster, sending or reconnection.
 */
package org.jivesoftware.smack.tcp;

import android.util.Base64;
import android.util.Xml;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.QMessage;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class XMPPTCPConnection extends XMPPConnection {
    private final ConnectionConfiguration config;
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<PacketListener, PacketFilter> packetListeners = new ConcurrentHashMap<>();
    /** The peer's answers to login, in order; false also when the stream ends. */
    private final BlockingQueue<Boolean> authResults = new LinkedBlockingQueue<>();
    private volatile Socket socket;
    private volatile boolean closed;
    private Writer writer;

    public XMPPTCPConnection(ConnectionConfiguration config) {
        this.config = config;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        packetListeners.put(listener, filter);
    }

    public void connect() throws IOException {
        socket = new Socket(config.getHost(), config.getPort());
        writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        send("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='"
                + config.getHost() + "' version='1.0'>");
        final XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            while (parser.next() != XmlPullParser.START_TAG) {
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        if (!"stream:stream".equals(parser.getName()))
            throw new IOException("no XMPP stream from " + config.getHost());
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(parser);
            }
        }, "XMPPTCPConnection reader").start();
        for (ConnectionListener listener : connectionListeners)
            listener.connected(this);
    }

    public void login(String user, String password) throws SmackException, IOException {
        byte[] plain = ("\0" + user + "\0" + password).getBytes("UTF-8");
        send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                + Base64.encodeToString(plain, Base64.NO_WRAP) + "</auth>");
        boolean success;
        try {
            success = authResults.take();
        } catch (InterruptedException e) {
            throw new SmackException("login interrupted");
        }
        // Standard XMPP, and Smack, restart the stream after SASL success; this stub goes on
        // reading the first stream.
        if (!success)
            throw new SmackException("login refused for " + user);
        for (ConnectionListener listener : connectionListeners)
            listener.authenticated(this);
    }

    /** Closes the stream and the socket; the connection listeners hear connectionClosed once. */
    public void disconnect() {
        if (socket == null || closed)
            return;
        closed = true;
        try {
            send("</stream:stream>");
        } catch (IOException ignored) {
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        for (ConnectionListener listener : connectionListeners)
            listener.connectionClosed();
    }

    private synchronized void send(String xml) throws IOException {
        writer.write(xml);
        writer.flush();
    }

    /** Reads the stanzas inside the stream until it ends. */
    private void read(XmlPullParser parser) {
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                    && !(event == XmlPullParser.END_TAG && parser.getDepth() == 1)) {
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2)
                    continue;
                if ("message".equals(parser.getName()))
                    deliver(readMessage(parser));
                else if ("success".equals(parser.getName()) || "failure".equals(parser.getName()))
                    authResults.add("success".equals(parser.getName()));
            }
            authResults.add(false);
            disconnect();
        } catch (Exception e) {
            authResults.add(false);
            if (!closed) {
                closed = true;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                for (ConnectionListener listener : connectionListeners)
                    listener.connectionClosedOnError(e);
            }
        }
    }

    private QMessage readMessage(XmlPullParser parser) throws IOException, XmlPullParserException {
        QMessage message = new QMessage();
        message.n = parser.getAttributeValue(null, "from");
        message.m = parser.getAttributeValue(null, "to");
        message.l = parser.getAttributeValue(null, "id");
        String type = parser.getAttributeValue(null, "type");
        for (QMessage.Type value : QMessage.Type.values()) {
            if (value.name().equals(type))
                message.a = value;
        }
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() != 2) {
            // Every body is kept under a null key whatever its xml:lang, while Smack keeps each
            // body's language.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 3 && "body".equals(parser.getName()))
                message.a(null, parser.nextText());
        }
        return message;
    }

    private void deliver(QMessage message) throws SmackException.NotConnectedException {
        for (Map.Entry<PacketListener, PacketFilter> entry : packetListeners.entrySet()) {
            if (entry.getValue().accept(message))
                entry.getKey().processPacket(message);
        }
    }
}
