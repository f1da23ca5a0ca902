/*
 * Drives the chat manager's XMPP connection against a peer the test plays itself on a loopback
 * socket. The peer speaks just enough of the protocol: it opens the stream, reads the client's
 * SASL auth, answers success, sends a groupchat and a chat message, then waits for the disconnect.
 * Status changes and delivered message bodies land in blocking queues through the listener and
 * requester built in chatContext, so the test thread waits on them with timeouts. release clears
 * the manager's singleton after each test so no connection or context carries into the next.
 */
package com.lannovel.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.lannovel.android.chat.asmack.AsmackXMPPController;
import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.chat.contracts.IConnectionListener;
import com.lannovel.android.chat.contracts.IMessageRequester;
import com.lannovel.android.chat.model.ChatUser;
import com.lannovel.android.chat.model.Domain;
import com.lannovel.android.chat.model.MessageModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The chat module stands alone, so it runs in a plain Application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LannovelChatManagerTest {

    /**
     * Filled from the connection's threads; polling with a timeout is what keeps the test in step
     * with them.
     */
    private final BlockingQueue<IConnectionListener.STATUS> statuses = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @After
    public void release() {
        LannovelChatManager.instance = null;
    }

    /** Connects through the manager to an in-test XMPP peer; only the chat message reaches the requester. */
    @Test
    public void connectsLogsInAndHandsOnChatMessagesOnly() throws Exception {
        // Port 0 takes any free port and the backlog is 1, since only the manager connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            IChatContext context = chatContext(new Domain(server.getInetAddress().getHostAddress(), server.getLocalPort()));
            LannovelChatManager manager = LannovelChatManager.getInstance();
            // The context and connection are set on the manager's fields directly, and the
            // connection gets the manager's own connectionListener, so connectionStatus follows
            // the events.
            manager.chatContext = context;
            manager.connection = new AsmackXMPPController(context, manager.connectionListener);
            manager.connection.connect();

            try (Socket peer = server.accept()) {
                Reader in = new InputStreamReader(peer.getInputStream(), "UTF-8");
                Writer out = new OutputStreamWriter(peer.getOutputStream(), "UTF-8");
                out.write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
                out.flush();
                // Reads up to the closing auth tag, then the regex, with (?s) so that . spans
                // newlines, keeps only the element's text: the base64 payload.
                String token = readUntil(in, "</auth>").replaceAll("(?s).*<auth[^>]*>(.*)</auth>", "$1");
                // The SASL PLAIN payload is authzid NUL user NUL password; the authzid is empty,
                // hence the leading NUL, and user and password come from getUser.
                assertEquals("\0ana-e\0secret", new String(Base64.decode(token, Base64.DEFAULT), "UTF-8"));
                // A success with no stream restart or resource binding is enough for the client to
                // report AUTHENTICATED here.
                out.write("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                out.flush();
                // CONNECTED has to arrive before AUTHENTICATED; each poll waits up to 10 s and
                // yields null on timeout, which fails the comparison.
                assertEquals(IConnectionListener.STATUS.CONNECTED, statuses.poll(10, TimeUnit.SECONDS));
                assertEquals(IConnectionListener.STATUS.AUTHENTICATED, statuses.poll(10, TimeUnit.SECONDS));
                assertEquals(IConnectionListener.STATUS.AUTHENTICATED, manager.connectionStatus);

                // The groupchat comes first, so if it were passed on, the poll below would get its
                // body and fail.
                out.write("<message type='groupchat' id='room1t'><body>not for the requester</body></message>"
                        + "<message type='chat' from='server@chat' id='abcdt1'><body>{\"t\":\"instaconnect\"}</body></message>");
                out.flush();
                assertEquals("{\"t\":\"instaconnect\"}", received.poll(10, TimeUnit.SECONDS));

                manager.connection.disconnect();
                assertEquals(IConnectionListener.STATUS.DISCONNECTED, statuses.poll(10, TimeUnit.SECONDS));
                assertEquals(IConnectionListener.STATUS.DISCONNECTED, manager.connectionStatus);
                // The non-blocking poll after the disconnect confirms nothing else, the groupchat
                // body included, was delivered.
                assertNull(received.poll());
            }
        }
    }

    /**
     * Only the domain, user, listener and requester carry data; the meta value and chat id are
     * null.
     */
    private IChatContext chatContext(final Domain domain) {
        final IConnectionListener connectionListener = new IConnectionListener() {
            @Override
            public void onStatusChanged(STATUS status) {
                statuses.add(status);
            }
        };
        final IMessageRequester requester = new IMessageRequester() {
            @Override
            public MessageModel.MediaType getMediaType() {
                return MessageModel.MediaType.TEXT;
            }

            @Override
            public void onMessageReceived(String message) {
                received.add(message);
            }
        };
        return new IChatContext() {
            @Override
            public String getMetaValue(String key) {
                return null;
            }

            @Override
            public Domain getDomain() {
                return domain;
            }

            @Override
            public ChatUser getUser() {
                return new ChatUser("ana-e", "secret");
            }

            @Override
            public IConnectionListener getConnectionListener() {
                return connectionListener;
            }

            @Override
            public IMessageRequester getRequester() {
                return requester;
            }

            @Override
            public String getChatId() {
                return null;
            }
        };
    }

    private static String readUntil(Reader in, String end) throws Exception {
        StringBuilder text = new StringBuilder();
        // One character at a time, so nothing past the end marker is consumed; at end of stream
        // the text read so far is returned, and the caller's regex then leaves it unchanged, so
        // the decode check fails.
        while (text.indexOf(end) < 0) {
            int c = in.read();
            if (c < 0)
                break;
            text.append((char) c);
        }
        return text.toString();
    }
}
