/*
 * Stand-in for the app's servers (api.services.example, api.marketplace.example,
 * api.classifieds.example, images.example): one small HTTP server on this machine, started by the
 * tests and by the README's start command. Each area's endpoints live in their own class; they
 * answer from the data files in stubs/backend/data and from what earlier requests stored.
 * start() sets the app's one setting (HostOverride's system property) to this server.
 */
package com.lannovel.android.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
    public static final Gson GSON = new Gson();

    /** One endpoint: the request in, the reply out. */
    public interface Endpoint {
        Reply handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final Map<Class<?>, Object> areas = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean offline;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
    }

    /** Starts a server on a free port and points the app's setting at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        for (Function<Backend, Object> area : Arrays.<Function<Backend, Object>>asList(
                LibsEndpoints::new, CoreEndpoints::new, BrowseEndpoints::new, VerificationEndpoints::new,
                BookNowEndpoints::new, BookingsEndpoints::new, SearchEndpoints::new, SessionEndpoints::new,
                FeedbackEndpoints::new, LandingEndpoints::new, QuotesEndpoints::new)) {
            Object endpoints = area.apply(backend);
            backend.areas.put(endpoints.getClass(), endpoints);
        }
        backend.server.start();
        System.setProperty("selravo.backend", backend.url());
        return backend;
    }

    /** One area's endpoints, with what they stored. */
    public <T> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        for (Object area : areas.values()) {
            if (area instanceof java.io.Closeable) {
                try {
                    ((java.io.Closeable) area).close();
                } catch (IOException ignored) {
                }
            }
        }
        System.clearProperty("selravo.backend");
        server.stop(0);
        executor.shutdownNow();
    }

    /** While offline, every connection is closed unanswered, as when the network is gone. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Serves a path and every path below it that no longer registered path serves. */
    public void on(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> serve(exchange, endpoint));
    }

    private void serve(HttpExchange exchange, Endpoint endpoint) throws IOException {
        try {
            if (offline) {
                return;
            }
            Reply reply;
            try {
                reply = endpoint.handle(new Call(exchange));
            } catch (Exception e) {
                reply = Reply.status(500, error(e.toString()));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The usual failure body of these servers. */
    public static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }

    /** A data file of stubs/backend/data, parsed. */
    public static JsonElement data(String name) {
        InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            throw new IllegalArgumentException("no data file " + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** A PNG data file of stubs/backend/data as the reply, or 404 when there is none. */
    public static Reply png(String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend/" + name);
        if (in == null) {
            return Reply.status(404, error("no image " + name));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream png = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = png.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A request as the endpoint sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            headers = exchange.getRequestHeaders();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            body = out.toByteArray();
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty one when there is no body). */
        public JsonObject json() {
            String text = text().trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }

        /** A query parameter, else a form field of the body. */
        public String param(String name) {
            String value = query.get(name);
            if (value == null && !text().trim().startsWith("{")) {
                value = parseForm(text()).get(name);
            }
            return value;
        }

        /** The path segment after the given prefix, e.g. an id. */
        public String after(String prefix) {
            String rest = path.substring(Math.min(prefix.length(), path.length()));
            return rest.startsWith("/") ? rest.substring(1) : rest;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key), decode(value));
        }
        return values;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object body) {
            return status(200, body);
        }

        public static Reply status(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
