/* Stand-in server endpoints (see Backend) for feedback on a finished search and the splash
 * pre-verification. The searches and their providers are SearchEndpoints' kept searches; what the
 * app submits (job done, ratings, options) is kept by searchId, and a finished search is marked so.
 * The options and the verification number come from feedback-options.json and
 * feedback-preverification.json. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedbackEndpoints {

    /** The feedback given on each search, by searchId: jobDone, ratings and feedbackOptions. */
    public final Map<Long, JsonObject> feedback = new ConcurrentHashMap<>();
    private final SearchEndpoints searches;

    FeedbackEndpoints(Backend backend) {
        searches = backend.area(SearchEndpoints.class);
        backend.on("/services/v1/sme/feedback", this::saveRatings);
        backend.on("/services/v1/sme/feedback/save", this::saveJobDone);
        backend.on("/services/v1/sme/feedback/update", this::saveOptions);
        backend.on("/services/v1/instaConnect/search/finish", this::finish);
        backend.on("/services/v1/preverification/initialSync", this::initialSync);
    }

    private static JsonObject options() {
        return Backend.data("feedback-options.json").getAsJsonObject();
    }

    private static Reply failure(int status, String message) {
        return Reply.status(status, Backend.error(message));
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1");
        reply.addProperty("success", true);
        return reply;
    }

    /** The kept search the request names, or null. */
    private JsonObject search(JsonObject request) {
        if (!request.has("searchId")) {
            return null;
        }
        synchronized (searches.searches) {
            return searches.searches.get(request.get("searchId").getAsLong());
        }
    }

    private JsonObject feedbackOn(JsonObject search) {
        return feedback.computeIfAbsent(search.get("searchId").getAsLong(), id -> new JsonObject());
    }

    /** Whether the job got done (jobDone); the reply lists the search's providers and the options. */
    private Reply saveJobDone(Call call) {
        JsonObject request = call.json();
        JsonObject search = search(request);
        if (search == null) {
            return failure(404, "No such search");
        }
        feedbackOn(search).add("jobDone", request.get("jobDone"));
        JsonArray smeList = new JsonArray();
        for (JsonElement element : search.getAsJsonArray("smeList")) {
            JsonObject provider = element.getAsJsonObject();
            JsonObject sme = new JsonObject();
            for (String field : new String[]{"smeId", "ownerName", "companyName", "estdYear", "phoneNumber", "connectStatus"}) {
                sme.add(field, provider.get(field));
            }
            smeList.add(sme);
        }
        JsonObject data = new JsonObject();
        data.add("smeList", smeList);
        data.add("feedbackOptions", options().get("feedbackOptions"));
        JsonObject reply = success();
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** The ratings (smeFeedbacks): each of a provider of the search, rated 1 to 5. */
    private Reply saveRatings(Call call) {
        if (!call.path.equals("/services/v1/sme/feedback")) {
            return failure(404, "No endpoint " + call.path);
        }
        JsonObject request = call.json();
        JsonObject search = search(request);
        JsonArray ratings = request.has("smeFeedbacks") ? request.getAsJsonArray("smeFeedbacks") : new JsonArray();
        if (search == null || ratings.size() == 0) {
            return failure(400, "Ratings of a search's providers are needed");
        }
        for (JsonElement element : ratings) {
            JsonObject rating = element.getAsJsonObject();
            float stars = rating.get("rating").getAsFloat();
            if (!hasProvider(search, rating.get("smeId").getAsLong()) || stars < 1 || stars > 5) {
                return failure(400, "A rating from 1 to 5 of one of the search's providers is needed");
            }
        }
        feedbackOn(search).add("ratings", ratings);
        return Reply.json(success());
    }

    private static boolean hasProvider(JsonObject search, long smeId) {
        for (JsonElement provider : search.getAsJsonArray("smeList")) {
            if (provider.getAsJsonObject().get("smeId").getAsLong() == smeId) {
                return true;
            }
        }
        return false;
    }

    /** The options picked (feedbackOptions), each one of those offered. */
    private Reply saveOptions(Call call) {
        JsonObject request = call.json();
        JsonObject search = search(request);
        JsonObject offered = options().getAsJsonObject("feedbackOptions");
        JsonArray picked = request.has("feedbackOptions") && request.get("feedbackOptions").isJsonArray()
                ? request.getAsJsonArray("feedbackOptions") : new JsonArray();
        if (search == null || picked.size() == 0) {
            return failure(400, "Options of a search are needed");
        }
        for (JsonElement option : picked) {
            if (!offered.has(option.getAsString())) {
                return failure(400, "No option " + option.getAsString());
            }
        }
        feedbackOn(search).add("feedbackOptions", picked);
        return Reply.json(success());
    }

    /** Marks the search finished. */
    private Reply finish(Call call) {
        JsonObject search = search(call.json());
        if (search == null) {
            return failure(404, "No such search");
        }
        synchronized (searches.searches) {
            search.addProperty("status", "FINISHED");
        }
        JsonObject data = new JsonObject();
        data.add("searchId", search.get("searchId"));
        data.addProperty("status", "finished");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** The missed-call verification's number, the message template and the SMS sender id. */
    private Reply initialSync(Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("apiVersion", "1");
        reply.addProperty("success", true);
        reply.add("data", Backend.data("feedback-preverification.json"));
        return Reply.json(reply);
    }
}
