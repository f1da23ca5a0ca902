/* Stand-in server endpoints (see Backend) for the app's start: constants, cities, home page layout components. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CoreEndpoints {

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
        InputStream in = CoreEndpoints.class.getResourceAsStream("/backend/core-image-" + name);
        if (in == null) {
            return Reply.status(404, Backend.error("no image " + name));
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
