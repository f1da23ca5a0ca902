/* Stand-in server endpoints (see Backend) for the live connect session of a search that
 * SearchEndpoints keeps: the session's state (getInSync), the user's answers to it (continue,
 * pause, schedule for later, share the contact, notes on a provider, the individual call of a
 * provider), and the chat server's part: a tiny XMPP peer on this machine (the app's selravo.chat
 * setting points at it) that logs the app's chat user in and sends it the session's moves.
 * The platform's calls are the test's to make (callNextProvider): each moves the session, is sent
 * to the chat user the search named (receiverJid) and is returned as the push message's data.
 * The provider being called heads the lists (the next to call, else the next to call again), as
 * the app reads them; one who picks up stays there while the call is on, and joins the contacted
 * ones when the app reads the session after the call (isPolling false), the user goes on or the
 * next call is made.
 * What the user did is kept on the search and its providers (status, schedule, contactShared,
 * notes, connectStatus, leadTime, individualCalls). */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SessionEndpoints implements java.io.Closeable {

    /** A search's live session: the smeIds still to call, called, to call again. */
    public static final class Session {
        public final List<String> toBeContacted = new ArrayList<>(), contacted = new ArrayList<>(), retried = new ArrayList<>();
        public long timestamp = System.currentTimeMillis();
        public boolean callStatus, smeHangup, shareContact;
        public String lastSme;
        /** The provider connected and still heading their list while the call is on, or null. */
        public String connected;

        /** The connected provider's call is over: they join the contacted ones. */
        void settle() {
            if (connected != null) {
                toBeContacted.remove(connected);
                retried.remove(connected);
                contacted.add(connected);
                connected = null;
                timestamp = Math.max(timestamp + 1, System.currentTimeMillis());
            }
        }
    }

    public final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    private final SearchEndpoints searches;
    private final ServerSocket chatServer;
    /** The chat users logged in, and the stream to each. */
    private final Map<String, Writer> chatUsers = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong();

    SessionEndpoints(Backend backend) {
        searches = backend.area(SearchEndpoints.class);
        backend.on("/services/v1/instaConnect/search/getInSync", this::getInSync);
        backend.on("/services/v1/instaConnect/search/continue", this::continueSession);
        backend.on("/services/v1/instaConnect/search/pause", this::pause);
        backend.on("/services/v1/instaConnect/scheduleInstaConnect", this::schedule);
        backend.on("/services/v1/instaConnect/shareContact", this::shareContact);
        backend.on("/services/v1/instaConnect/notes", this::notes);
        backend.on("/services/v1/instaConnect/search/individual", this::individual);
        try {
            chatServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread accept = new Thread(this::acceptChatUsers, "SessionEndpoints chat");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("selravo.chat", "127.0.0.1:" + chatServer.getLocalPort());
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("apiVersion", "1");
        reply.addProperty("success", "true");
        reply.add("data", data);
        return reply;
    }

    /** The failure body the app reads (ErrorResponse). */
    private static Reply failure(int status, String errorcode, String errorMessage) {
        JsonObject error = new JsonObject();
        error.addProperty("errorcode", errorcode);
        error.addProperty("errorMessage", errorMessage);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "false");
        reply.add("error", error);
        return Reply.status(status, reply);
    }

    private JsonObject search(long searchId) {
        synchronized (searches.searches) {
            return searches.searches.get(searchId);
        }
    }

    private static JsonObject provider(JsonObject search, String smeId) {
        for (JsonElement provider : search.getAsJsonArray("smeList")) {
            if (provider.getAsJsonObject().get("smeId").getAsString().equals(smeId)) {
                return provider.getAsJsonObject();
            }
        }
        return null;
    }

    /** The search's session, begun with its providers in the order found. */
    private Session session(long searchId, JsonObject search) {
        return sessions.computeIfAbsent(searchId, id -> {
            Session session = new Session();
            for (JsonElement provider : search.getAsJsonArray("smeList")) {
                session.toBeContacted.add(provider.getAsJsonObject().get("smeId").getAsString());
            }
            return session;
        });
    }

    /**
     * The platform calls the session's next provider (the next to call, else the next to call
     * again). One who picks up is connected to the user, unless they hang up first, and the server
     * then waits for the user, the provider staying at the head; one who does not is called again
     * later, or, if this was the call again, is left as missed. The move goes to the user's chat;
     * the push message's data is returned.
     */
    public Map<String, String> callNextProvider(long searchId, boolean picksUp, boolean hangsUp) {
        JsonObject search = search(searchId);
        Session session = session(searchId, search);
        Map<String, String> push = new LinkedHashMap<>();
        String message;
        synchronized (searches.searches) {
            session.settle();
            boolean retry = session.toBeContacted.isEmpty();
            List<String> list = retry ? session.retried : session.toBeContacted;
            String smeId = list.get(0);
            JsonObject provider = provider(search, smeId);
            provider.addProperty("leadTime", System.currentTimeMillis() / 1000);
            boolean connected = picksUp && !hangsUp;
            provider.addProperty("connectStatus", connected ? 1 : 0);
            if (connected) {
                session.connected = smeId;
            } else {
                list.remove(0);
                (retry ? session.contacted : session.retried).add(smeId);
            }
            session.lastSme = smeId;
            session.callStatus = picksUp;
            session.smeHangup = hangsUp;
            session.shareContact = connected && !provider.has("contactShared");
            session.timestamp = Math.max(session.timestamp + 1, System.currentTimeMillis());
            if (connected) {
                search.addProperty("status", "WAITING_ON_USERINPUT");
            }
            push.put("t", "instaconnect");
            push.put("action", "CALL_CONNECTION");
            push.put("callStatus", String.valueOf(picksUp));
            push.put("smeHangup", String.valueOf(hangsUp));
            push.put("timestamp", String.valueOf(session.timestamp));
            putList(push, "toBeContactedList", session.toBeContacted);
            putList(push, "retriedSmeList", session.retried);
            putList(push, "contactedList", session.contacted);
            // The chat message carries the same, its flags and timestamp as JSON values.
            JsonObject xmpp = new JsonObject();
            push.forEach(xmpp::addProperty);
            xmpp.addProperty("timestamp", session.timestamp);
            xmpp.addProperty("callStatus", picksUp);
            xmpp.addProperty("smeHangup", hangsUp);
            message = xmpp.toString();
        }
        JsonElement receiver = search.getAsJsonObject("request").get("receiverJid");
        if (receiver != null && !receiver.isJsonNull()) {
            sendChat(receiver.getAsString(), message);
        }
        return push;
    }

    /** A list as the push and chat messages carry it: the ids joined by commas, none when empty. */
    private static void putList(Map<String, String> message, String key, List<String> ids) {
        if (!ids.isEmpty()) {
            message.put(key, String.join(",", ids));
        }
    }

    private static JsonArray ids(List<String> ids) {
        JsonArray array = new JsonArray();
        ids.forEach(array::add);
        return array;
    }

    /**
     * The session's state: its lists, the provider called last and whether to ask to share the
     * contact with them. Read after the call (not polling), the call is over.
     */
    private Reply getInSync(Call call) {
        JsonObject search = search(Long.parseLong(call.param("searchId")));
        if (search == null) {
            return failure(404, "404", "No such search");
        }
        JsonObject data = new JsonObject();
        synchronized (searches.searches) {
            Session session = session(search.get("searchId").getAsLong(), search);
            if ("false".equals(call.param("isPolling"))) {
                session.settle();
            }
            data.add("contactedList", ids(session.contacted));
            data.add("toBeContactedList", ids(session.toBeContacted));
            data.add("retriedSmeList", ids(session.retried));
            JsonArray last = new JsonArray();
            if (session.lastSme != null) {
                last.add(provider(search, session.lastSme));
            }
            data.add("lastSmeDetails", last);
            data.addProperty("shareContact", session.shareContact);
            data.add("status", search.get("status"));
            data.addProperty("smeHangup", session.smeHangup);
            data.addProperty("timestamp", session.timestamp);
        }
        return Reply.json(success(data));
    }

    /** The user goes on after a call: the server calls the next provider, if one is left. */
    private Reply continueSession(Call call) {
        JsonObject search = search(call.json().get("searchId").getAsLong());
        if (search == null) {
            return failure(404, "404", "No such search");
        }
        JsonObject data = new JsonObject();
        synchronized (searches.searches) {
            Session session = session(search.get("searchId").getAsLong(), search);
            session.settle();
            if (session.toBeContacted.isEmpty() && session.retried.isEmpty()) {
                search.addProperty("status", "PAUSED");
                return failure(400, "100", "All the providers have been called");
            }
            search.addProperty("status", "RUNNING");
            data.addProperty("timestamp", session.timestamp);
            data.addProperty("status", "RUNNING");
            data.add("contactedList", ids(session.contacted));
            data.add("toBeContactedList", ids(session.toBeContacted));
            data.add("retriedSmeList", ids(session.retried));
        }
        return Reply.json(success(data));
    }

    /** The user pauses the session (PauseInstaRequest). */
    private Reply pause(Call call) {
        JsonObject search = search(call.json().get("searchId").getAsLong());
        if (search == null) {
            return failure(404, "404", "No such search");
        }
        synchronized (searches.searches) {
            search.addProperty("status", "PAUSED");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "PAUSED");
        data.addProperty("searchId", search.get("searchId").getAsString());
        return Reply.json(success(data));
    }

    /** The session is paused until the hour and minutes the user picked. */
    private Reply schedule(Call call) {
        JsonObject request = call.json();
        JsonObject search = search(request.get("searchId").getAsLong());
        int hour = request.get("hour").getAsInt();
        int minutes = request.get("minutes").getAsInt();
        if (search == null || hour < 0 || hour > 23 || minutes < 0 || minutes > 59) {
            return failure(400, "400", "A search and a time of day are needed");
        }
        JsonObject schedule = new JsonObject();
        schedule.addProperty("hour", hour);
        schedule.addProperty("minutes", minutes);
        synchronized (searches.searches) {
            search.add("schedule", schedule);
            search.addProperty("status", "PAUSED");
        }
        return Reply.json(success(new JsonObject()));
    }

    /** The request's search and provider, or null. */
    private JsonObject provider(JsonObject request) {
        JsonObject search = search(request.get("searchId").getAsLong());
        return search == null ? null : provider(search, request.get("smeId").getAsString());
    }

    /** The user's contact is shared with a provider of the search. */
    private Reply shareContact(Call call) {
        JsonObject request = call.json();
        JsonObject provider = provider(request);
        if (provider == null) {
            return failure(404, "404", "No such provider in the search");
        }
        synchronized (searches.searches) {
            provider.addProperty("contactShared", true);
            Session session = sessions.get(request.get("searchId").getAsLong());
            if (session != null && provider.get("smeId").getAsString().equals(session.lastSme)) {
                session.shareContact = false;
            }
        }
        return Reply.json(success(new JsonObject()));
    }

    /** The user's note on a provider of the search (AddNotesRequest). */
    private Reply notes(Call call) {
        JsonObject request = call.json();
        JsonObject provider = provider(request);
        if (provider == null) {
            return failure(404, "404", "No such provider in the search");
        }
        synchronized (searches.searches) {
            provider.add("notes", request.get("noteText"));
        }
        return Reply.json(success(new JsonObject()));
    }

    /** The platform calls one provider of the search, who missed the session's call, on their own. */
    private Reply individual(Call call) {
        JsonObject request = call.json();
        JsonObject search = search(request.get("searchId").getAsLong());
        JsonObject provider = provider(request);
        if (provider == null || provider.has("connectStatus") && provider.get("connectStatus").getAsInt() == 1) {
            return failure(400, "400", "Only a provider of the search not yet connected is called on their own");
        }
        synchronized (searches.searches) {
            if (!search.has("individualCalls")) {
                search.add("individualCalls", new JsonArray());
            }
            search.getAsJsonArray("individualCalls").add(provider.get("smeId"));
        }
        JsonObject data = new JsonObject();
        data.add("smeId", provider.get("smeId"));
        return Reply.json(success(data));
    }

    /** The chat server: each connection opens a stream, logs in (SASL PLAIN) and then only receives. */
    private void acceptChatUsers() {
        while (!chatServer.isClosed()) {
            try {
                Socket socket = chatServer.accept();
                Thread connection = new Thread(() -> serveChatUser(socket), "SessionEndpoints chat user");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveChatUser(Socket socket) {
        String user = null;
        try (Socket open = socket) {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            // A standard XMPP server answers the client's opening stream header with its own
            // header and then sends stream features listing the SASL mechanisms it offers; this
            // stub writes its header at once, without waiting for the client's, and sends no
            // features.
            out.write("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' from='127.0.0.1' version='1.0'>");
            out.flush();
            String auth = readUntil(in, "</auth>");
            String[] plain = new String(Base64.getDecoder().decode(auth.replaceAll("(?s).*<auth[^>]*>(.*)</auth>", "$1").trim()),
                    StandardCharsets.UTF_8).split("\0");
            // The app's chat password is the MD5 of its user name (ChatHelper).
            if (plain.length != 3 || !plain[2].equals(md5(plain[1]))) {
                out.write("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                out.flush();
                return;
            }
            user = plain[1];
            synchronized (out) {
                // After SASL success a standard XMPP server expects the client to open a new
                // stream, then offers resource binding and answers the client's stanzas; this stub
                // sends nothing more in reply and only reads until the stream closes.
                out.write("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                out.flush();
            }
            chatUsers.put(user, out);
            readUntil(in, "</stream:stream>");
        } catch (IOException | RuntimeException e) {
            // the user went away
        } finally {
            if (user != null) {
                chatUsers.remove(user);
            }
        }
    }

    /** Whether the chat user is connected and logged in. */
    public boolean chatConnected(String user) {
        return chatUsers.containsKey(user);
    }

    private void sendChat(String user, String body) {
        Writer out = chatUsers.get(user);
        if (out == null) {
            return;
        }
        String text = body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        try {
            synchronized (out) {
                // The id's fifth letter, s, marks the server's silent messages.
                out.write("<message type='chat' from='instaconnect@127.0.0.1' to='" + user + "' id='insts" + messageIds.incrementAndGet()
                        + "'><body>" + text + "</body></message>");
                out.flush();
            }
        } catch (IOException e) {
            chatUsers.remove(user);
        }
    }

    private static String readUntil(Reader in, String end) throws IOException {
        StringBuilder text = new StringBuilder();
        while (text.indexOf(end) < 0) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("stream ended");
            }
            text.append((char) c);
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.ENGLISH, "%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the chat server with the backend. */
    @Override
    public void close() throws IOException {
        System.clearProperty("selravo.chat");
        chatServer.close();
    }
}
