/* Stand-in server endpoints (see Backend) for the app's start: constants, cities, home page layout components, category images; and the api module's server: the QDP token service and its gateway (token check, payload encryption). */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CoreEndpoints {

    /** A token the token service gave out. */
    public static final class Token {
        public final String appId;
        public final String token;
        volatile boolean expired;

        Token(String appId, String token) {
            this.appId = appId;
            this.token = token;
        }
    }

    /** Tokens by token id, in the order they were given out. */
    public final Map<Integer, Token> tokens = new ConcurrentHashMap<>();
    /** Each request the gateway let through, as it arrived: headers and the payload opened. */
    public final List<JsonObject> gatewayRequests = new CopyOnWriteArrayList<>();
    /** How many requests the gateway refused for want of a valid token. */
    public final AtomicInteger refused = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    /**
     * The newest app version (versionCode); an app older than this is told to update.
     */
    public volatile int latestConsumerVersion;

    CoreEndpoints(Backend backend) {
        latestConsumerVersion = constants().get("latestConsumerVersion").getAsInt();
        backend.on("/services/v1/cities", this::cities);
        backend.on("/services/v1/homePage/getLayoutComponents", this::layoutComponents);
        backend.on("/services/v1/instaConnect/getConstants", this::constants);
        backend.on("/services/images/", this::image);
        backend.on("/app/auth/access_token", this::accessToken);
        backend.on("/app/echo", this::echo);
    }

    /** Every token given out so far stops being accepted (as when they expire). */
    public void expireTokens() {
        for (Token token : tokens.values()) {
            token.expired = true;
        }
    }

    private static JsonObject app(String appId) {
        for (JsonElement app : Backend.data("core-token.json").getAsJsonObject().getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String sign(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A registered app signs "apiVersion + appId + today" with its secret and gets a token id and a
     * token to sign its requests with.
     */
    private Reply accessToken(Call call) throws Exception {
        JsonObject body = call.json();
        JsonObject app = body.has("appId") ? app(body.get("appId").getAsString()) : null;
        String expected = app == null ? null
                : sign(app.get("secret").getAsString(), app.get("apiVersion").getAsString() + app.get("appId").getAsString() + today());
        if (expected == null || !body.has("signature") || !expected.equals(body.get("signature").getAsString())) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "true");
            return Reply.status(401, reply);
        }
        byte[] secret = new byte[24];
        random.nextBytes(secret);
        int tokenId = tokens.size() + 1;
        Token token = new Token(app.get("appId").getAsString(), Base64.getEncoder().encodeToString(secret));
        tokens.put(tokenId, token);
        JsonObject reply = new JsonObject();
        reply.addProperty("tokenId", tokenId);
        reply.addProperty("token", token.token);
        reply.addProperty("error", "false");
        return Reply.json(reply);
    }

    /**
     * The gateway's check of a request that names an app: a token the service gave that app and
     * that has not expired, and the request's signature of "appId + apiVersion + today" with it.
     */
    private boolean tokenValid(Call call) throws Exception {
        JsonObject app = app(call.header("X-Lannovel-App-Id"));
        String tokenId = call.header("X-Lannovel-Token-Id");
        Token token = tokenId == null || !tokenId.matches("\\d+") ? null : tokens.get(Integer.parseInt(tokenId));
        return app != null && token != null && !token.expired && token.appId.equals(app.get("appId").getAsString())
                && sign(token.token, app.get("appId").getAsString() + app.get("apiVersion").getAsString() + today())
                .equals(call.header("X-Lannovel-Signature-v2"));
    }

    private static Cipher cipher(int mode, String appId) throws Exception {
        JsonObject app = appId == null ? null : app(appId);
        if (app == null) {
            app = Backend.data("core-token.json").getAsJsonObject().getAsJsonArray("apps").get(0).getAsJsonObject();
        }
        String secret = app.get("secret").getAsString();
        byte[] key = secret.substring(0, secret.length() / 2).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }

    /**
     * The gateway: refuses a request that names an app without a valid token (401), opens an
     * encrypted body (not JSON but the app's AES cipher text, Base64) and answers with what it
     * received (its Lannovel headers and body), encrypted when the request was.
     */
    private Reply echo(Call call) throws Exception {
        String appId = call.header("X-Lannovel-App-Id");
        if (appId != null && !tokenValid(call)) {
            refused.incrementAndGet();
            return Reply.status(401, Backend.error("invalid token"));
        }
        String body = call.text().trim();
        boolean encrypted = !body.isEmpty() && !body.startsWith("{");
        JsonObject received = new JsonObject();
        received.addProperty("method", call.method);
        received.addProperty("encrypted", encrypted);
        JsonObject headers = new JsonObject();
        for (String name : call.headers.keySet()) {
            if (name.toLowerCase(Locale.US).startsWith("x-lannovel")) {
                headers.addProperty(name.toLowerCase(Locale.US), call.header(name));
            }
        }
        received.add("headers", headers);
        if (encrypted) {
            body = new String(cipher(Cipher.DECRYPT_MODE, appId).doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
        }
        if (!body.isEmpty()) {
            received.add("body", JsonParser.parseString(body));
        }
        gatewayRequests.add(received);
        if (encrypted) {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, appId).doFinal(received.toString().getBytes(StandardCharsets.UTF_8));
            return new Reply(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(sealed));
        }
        return Reply.json(received);
    }

    private static JsonObject constants() {
        return Backend.data("core-constants.json").getAsJsonObject();
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1");
        reply.addProperty("success", "true");
        reply.add("data", data);
        return reply;
    }

    /** The cities the services are offered in. */
    private Reply cities(Call call) {
        return Reply.json(success(Backend.data("core-cities.json").getAsJsonObject().get("cities")));
    }

    /**
     * The home page of the city geoBabelDetails names (the default page for a city without its
     * own). Each component's data goes out as a JSON string; a grid without content gets a tile for
     * each category offered in that city.
     */
    private Reply layoutComponents(Call call) {
        String city = call.param("geoBabelDetails");
        JsonObject layouts = Backend.data("core-layout-components.json").getAsJsonObject();
        JsonObject cities = layouts.getAsJsonObject("cities");
        JsonArray layout = cities.has(city) ? cities.getAsJsonArray(city) : layouts.getAsJsonArray("default");
        JsonArray components = new JsonArray();
        for (JsonElement element : layout) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            int componentId = element.getAsJsonObject().get("componentId").getAsInt();
            if (componentId == 12 && !data.has("content")) {
                data.add("content", categoryTiles(Long.parseLong(city)));
            }
            JsonObject component = new JsonObject();
            component.addProperty("componentId", componentId);
            component.addProperty("jsonStringData", data.toString());
            components.add(component);
        }
        JsonObject data = new JsonObject();
        data.add("componentDetailList", components);
        return Reply.json(success(data));
    }

    private static JsonArray categoryTiles(long city) {
        JsonArray tiles = new JsonArray();
        for (JsonElement element : Backend.data("core-categories.json").getAsJsonObject().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray categoryCities = category.getAsJsonArray("cities");
            if (categoryCities.size() > 0 && !categoryCities.contains(new JsonPrimitive(city))) {
                continue;
            }
            String name = category.get("name").getAsString();
            JsonObject urlKey = new JsonObject();
            urlKey.addProperty("urlType", "Internal");
            urlKey.addProperty("deeplink", "selravo://services?category=" + name.replace(" ", "%20") + "&categoryId=" + category.get("id").getAsLong());
            JsonObject tile = new JsonObject();
            tile.addProperty("title", name);
            tile.addProperty("imageUrl", "https://images.example/services/images/" + category.get("id").getAsLong() + ".png");
            tile.add("urlKey", urlKey);
            tiles.add(tile);
        }
        return tiles;
    }

    /** An image data file: /services/images/1006.png serves data/core-image-1006.png. */
    private Reply image(Call call) throws IOException {
        String name = call.after("/services/images");
        return Backend.png("core-image-" + name);
    }

    /** The app's constants; updateApp tells an app older than the latest version to update. */
    private Reply constants(Call call) {
        JsonObject constants = constants();
        int consumerVersion = Integer.parseInt(call.param("consumerVersion"));
        JsonObject data = new JsonObject();
        data.add("phoneNumbers", constants.get("phoneNumbers"));
        data.addProperty("updateApp", consumerVersion < latestConsumerVersion);
        data.add("shareContactfeedback", constants.get("shareContactfeedback"));
        data.add("windowMap", constants.get("windowMap"));
        JsonObject reply = new JsonObject();
        reply.addProperty("apiVersion", "1");
        reply.addProperty("success", "true");
        reply.add("data", data);
        return Reply.json(reply);
    }
}
