/* Stand-in server endpoints (see Backend) for finding a provider: localities (by city and by a
 * location's coordinates), a subcategory's service types and a service type's attributes, the
 * provider search, which keeps each search under its searchId, and a kept search read back or
 * resumed, and a consumer's searches for the dashboard. Answers come from the search-*.json data
 * files (for the landing pages' services, from LandingEndpoints' providers) and the searches made.
 * A search's status is one of CREATED, RUNNING, PAUSED, FINISHED, ARCHIVED, WAITING_ON_USERINPUT,
 * PREPARING_TO_PAUSE (the app's order); the live session moves it. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SearchEndpoints {

    /** The farthest a locality may be from a location and still be its locality, in degrees. */
    private static final double NEAREST_LOCALITY_RANGE = 0.05;

    /** The searches made, by searchId: the request, the providers found, and its state. */
    public final Map<Long, JsonObject> searches = new LinkedHashMap<>();
    /** The searchIds resumed, in order. */
    public final List<Long> resumed = new ArrayList<>();
    private final AtomicLong nextSearchId = new AtomicLong(70001);
    private final Backend backend;

    SearchEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/services/v1/localityByCity", this::localityByCity);
        backend.on("/services/v1/locationByGeoCode", this::locationByGeoCode);
        backend.on("/services/v1/categories", this::serviceTypes);
        backend.on("/services/v1/attributes", this::attributes);
        // The connect search: the app posts to the one path under /services/v1/qc/app/.
        backend.on("/services/v1/qc/app/", this::search);
        backend.on("/services/v1/instaConnect/search", this::storedSearch);
        backend.on("/services/v1/instaConnect/consumer/search", this::consumerSearches);
    }

    private static JsonObject success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", "1");
        reply.addProperty("success", "true");
        reply.add("data", data);
        return reply;
    }

    /** The failure body the app reads (ErrorResponse). */
    private static Reply failure(int status, String errorMessage) {
        JsonObject error = new JsonObject();
        error.addProperty("errorcode", String.valueOf(status));
        error.addProperty("errorMessage", errorMessage);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "false");
        reply.add("error", error);
        return Reply.status(status, reply);
    }

    private static JsonArray localities() {
        return Backend.data("search-localities.json").getAsJsonObject().getAsJsonArray("localities");
    }

    private static JsonObject services() {
        return Backend.data("search-services.json").getAsJsonObject();
    }

    /** The localities of a city by babelCityId; the listing pages' form (?city=geoId) is LandingEndpoints'. */
    private Reply localityByCity(Call call) throws Exception {
        String city = call.param("babelCityId");
        if (city == null) {
            return backend.area(LandingEndpoints.class).localityByCity(call);
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : localities()) {
            JsonObject locality = element.getAsJsonObject();
            if (locality.get("babelCityId").getAsString().equals(city)) {
                JsonObject item = new JsonObject();
                item.add("id", locality.get("id"));
                item.add("location", locality.get("location"));
                data.add(item);
            }
        }
        return Reply.json(success(data));
    }

    /** The locality nearest to lat/log, with its city; none when no locality is near. */
    private Reply locationByGeoCode(Call call) {
        double lat = Double.parseDouble(call.param("lat"));
        double lng = Double.parseDouble(call.param("log"));
        JsonObject nearest = null;
        double nearestDistance = NEAREST_LOCALITY_RANGE;
        for (JsonElement element : localities()) {
            JsonObject locality = element.getAsJsonObject();
            double distance = Math.hypot(locality.get("lat").getAsDouble() - lat, locality.get("lng").getAsDouble() - lng);
            if (distance <= nearestDistance) {
                nearest = locality;
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("success", "false");
            reply.addProperty("error", "No locality near " + lat + "," + lng);
            return Reply.json(reply);
        }
        JsonObject data = new JsonObject();
        data.add("locationId", nearest.get("id"));
        data.add("locationName", nearest.get("location"));
        data.add("babelCityId", nearest.get("babelCityId"));
        return Reply.json(success(data));
    }

    /** The service types of the subcategory catId. */
    private Reply serviceTypes(Call call) {
        String subCategory = call.param("catId");
        JsonArray data = new JsonArray();
        for (JsonElement element : services().getAsJsonArray("serviceTypes")) {
            if (element.getAsJsonObject().get("subCategoryId").getAsString().equals(subCategory)) {
                data.add(element);
            }
        }
        return Reply.json(success(data));
    }

    /** The attributes (questions) of the service type serviceTypeId. */
    private Reply attributes(Call call) {
        JsonObject attributes = services().getAsJsonObject("attributes");
        String serviceType = call.param("serviceTypeId");
        if (!attributes.has(serviceType)) {
            return failure(404, "No questions for service " + serviceType);
        }
        return Reply.json(success(attributes.getAsJsonArray(serviceType)));
    }

    private static JsonArray providers() {
        return Backend.data("search-providers.json").getAsJsonObject().getAsJsonArray("providers");
    }

    /** The city (core-cities.json) of an id in either numbering, cityId or babelCityId; null if none. */
    private static JsonObject city(long id) {
        for (JsonElement city : Backend.data("core-cities.json").getAsJsonObject().getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("cityId").getAsLong() == id || city.getAsJsonObject().get("babelCityId").getAsLong() == id) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    /** A service type's name and attributes: one of search-services.json, else a landing page's. */
    private static JsonObject serviceType(long serviceId) {
        JsonObject type = new JsonObject();
        type.add("attributes", new JsonArray());
        JsonObject services = services();
        for (JsonElement element : services.getAsJsonArray("serviceTypes")) {
            if (element.getAsJsonObject().get("id").getAsLong() == serviceId) {
                type.add("name", element.getAsJsonObject().get("catName"));
            }
        }
        if (services.getAsJsonObject("attributes").has(String.valueOf(serviceId))) {
            type.add("attributes", services.getAsJsonObject("attributes").get(String.valueOf(serviceId)));
        }
        for (JsonElement element : Backend.data("landing-pages.json").getAsJsonObject().getAsJsonArray("services")) {
            if (element.getAsJsonObject().get("serviceTypeId").getAsLong() == serviceId) {
                type.add("name", element.getAsJsonObject().get("serviceTypeName"));
                type.add("attributes", element.getAsJsonObject().get("attrList"));
            }
        }
        return type;
    }

    /**
     * Finds the providers of the city (cityId or babelCityId) and locality (filter) who offer the
     * service and, for each attribute answered, at least one of the values chosen; the best rated
     * first, then the landing pages' providers. The search is kept under a new searchId.
     */
    private Reply search(Call call) {
        JsonObject request = call.json();
        if (!request.has("serviceId") || !request.has("filter") || !request.getAsJsonObject("filter").has("cityId")) {
            return failure(400, "A search needs a service and a city");
        }
        long serviceId = request.get("serviceId").getAsLong();
        JsonObject filter = request.getAsJsonObject("filter");
        JsonObject city = city(filter.get("cityId").getAsLong());
        long cityId = city == null ? filter.get("cityId").getAsLong() : city.get("babelCityId").getAsLong();
        long localityId = filter.has("localityId") ? filter.get("localityId").getAsLong() : 0;
        // An answer's key names its attribute last ("102", or "101-1002-102" from the landing pages' flow).
        JsonObject chosen = new JsonObject();
        if (request.has("attributes") && request.get("attributes").isJsonObject()) {
            for (Map.Entry<String, JsonElement> answer : request.getAsJsonObject("attributes").entrySet()) {
                chosen.add(answer.getKey().substring(answer.getKey().lastIndexOf('-') + 1), answer.getValue());
            }
        }

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : providers()) {
            JsonObject provider = element.getAsJsonObject();
            if (provider.get("babelCityId").getAsLong() == cityId
                    && (localityId == 0 || contains(provider.getAsJsonArray("localityIds"), localityId))
                    && contains(provider.getAsJsonArray("serviceIds"), serviceId)
                    && offers(provider.getAsJsonObject("attributeValues"), chosen)) {
                found.add(provider);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject provider) -> provider.get("rating").getAsDouble()).reversed());
        JsonArray smeList = new JsonArray();
        for (JsonObject provider : found) {
            JsonObject sme = provider.deepCopy();
            sme.remove("babelCityId");
            sme.remove("localityIds");
            sme.remove("serviceIds");
            sme.remove("attributeValues");
            sme.addProperty("connectStatus", 0);
            smeList.add(sme);
        }
        if (city != null) {
            backend.area(LandingEndpoints.class).connectSearch(city.get("cityId").getAsLong(), localityId, serviceId, chosen).forEach(smeList::add);
        }

        long searchId = nextSearchId.getAndIncrement();
        JsonObject search = new JsonObject();
        search.addProperty("searchId", searchId);
        search.add("request", request);
        search.addProperty("status", "RUNNING");
        search.addProperty("createdTime", System.currentTimeMillis());
        search.add("smeList", smeList);
        search.add("city", city == null ? null : city.get("cityName"));
        describe(search, serviceId, localityId, chosen);
        synchronized (searches) {
            searches.put(searchId, search);
        }
        return Reply.json(success(searchData(search)));
    }

    private static boolean contains(JsonArray array, long value) {
        for (JsonElement element : array) {
            if (element.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean offers(JsonObject offered, JsonObject chosen) {
        for (Map.Entry<String, JsonElement> answer : chosen.entrySet()) {
            JsonArray values = offered.getAsJsonArray(answer.getKey());
            boolean any = false;
            for (JsonElement value : answer.getValue().getAsJsonArray()) {
                any |= values != null && contains(values, value.getAsLong());
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** Names the service, locality and answers of a search, as the app lists them. */
    private static void describe(JsonObject search, long serviceId, long localityId, JsonObject chosen) {
        JsonObject serviceType = serviceType(serviceId);
        search.add("serviceType", serviceType.get("name"));
        for (JsonElement element : localities()) {
            if (element.getAsJsonObject().get("id").getAsLong() == localityId) {
                search.add("locality", element.getAsJsonObject().get("location"));
            }
        }
        JsonArray attributeNames = new JsonArray();
        JsonArray valueNames = new JsonArray();
        JsonArray selected = new JsonArray();
        for (JsonObject attribute : flatten(serviceType.getAsJsonArray("attributes"), new ArrayList<>())) {
            JsonElement answer = chosen.get(attribute.get("attributeId").getAsString());
            if (answer == null) {
                continue;
            }
            JsonArray names = new JsonArray();
            for (JsonElement value : attribute.getAsJsonArray("attributeValues")) {
                if (contains(answer.getAsJsonArray(), value.getAsJsonObject().get("valueId").getAsLong())) {
                    JsonObject name = new JsonObject();
                    name.add("valueName", value.getAsJsonObject().get("valueName"));
                    names.add(name);
                    valueNames.add(value.getAsJsonObject().get("valueName"));
                }
            }
            attributeNames.add(attribute.get("blpDisplayName"));
            JsonObject selection = new JsonObject();
            selection.add("attributeName", attribute.get("blpDisplayName"));
            selection.add("values", names);
            selected.add(selection);
        }
        search.add("searchAttrList", attributeNames);
        search.add("searchAttrIdValuesNames", valueNames);
        search.add("attributeNameList", selected);
    }

    /** The attributes and, depth first, the child attributes of their values. */
    private static List<JsonObject> flatten(JsonArray attributes, List<JsonObject> into) {
        for (JsonElement element : attributes) {
            into.add(element.getAsJsonObject());
            for (JsonElement value : element.getAsJsonObject().getAsJsonArray("attributeValues")) {
                if (value.getAsJsonObject().has("childAttributes")) {
                    flatten(value.getAsJsonObject().getAsJsonArray("childAttributes"), into);
                }
            }
        }
        return into;
    }

    /** A kept search as the app reads it (the search result, and the dashboard's view of it). */
    private static JsonObject searchData(JsonObject search) {
        JsonObject data = search.deepCopy();
        data.remove("request");
        data.addProperty("totalResult", search.getAsJsonArray("smeList").size());
        return data;
    }

    /**
     * A provider of search-providers.json as LandingEndpoints' provider listing reads one: its city
     * and localities by name, and each service it offers with the values it takes; null if none.
     */
    JsonObject listing(long smeId) {
        for (JsonElement element : providers()) {
            JsonObject provider = element.getAsJsonObject();
            if (provider.get("smeId").getAsLong() != smeId) {
                continue;
            }
            JsonObject listing = provider.deepCopy();
            JsonObject preferred = new JsonObject();
            preferred.add("city", city(provider.get("babelCityId").getAsLong()).get("cityName"));
            JsonArray localities = new JsonArray();
            for (JsonElement localityId : provider.getAsJsonArray("localityIds")) {
                for (JsonElement locality : localities()) {
                    if (locality.getAsJsonObject().get("id").equals(localityId)) {
                        localities.add(locality.getAsJsonObject().get("location"));
                    }
                }
            }
            preferred.add("localities", localities);
            listing.add("city", preferred.get("city"));
            listing.add("locality", localities.get(0));
            listing.addProperty("establishYear", provider.get("estdYear").getAsInt());
            listing.add("publicDescription", provider.getAsJsonObject("smeContentDetails").get("publicDescription"));
            JsonArray services = new JsonArray();
            for (JsonElement serviceId : provider.getAsJsonArray("serviceIds")) {
                JsonObject serviceType = serviceType(serviceId.getAsLong());
                JsonArray attList = new JsonArray();
                for (JsonObject attribute : flatten(serviceType.getAsJsonArray("attributes"), new ArrayList<>())) {
                    JsonArray offered = provider.getAsJsonObject("attributeValues").getAsJsonArray(attribute.get("attributeId").getAsString());
                    JsonArray values = new JsonArray();
                    for (JsonElement value : attribute.getAsJsonArray("attributeValues")) {
                        if (offered != null && contains(offered, value.getAsJsonObject().get("valueId").getAsLong())) {
                            values.add(value.getAsJsonObject().get("valueName"));
                        }
                    }
                    if (values.size() > 0) {
                        JsonObject att = new JsonObject();
                        att.add("name", attribute.get("blpDisplayName"));
                        att.add("values", values);
                        attList.add(att);
                    }
                }
                JsonObject service = new JsonObject();
                service.add("serviceName", serviceType.get("name"));
                service.add("attList", attList);
                JsonArray preferredLocalities = new JsonArray();
                preferredLocalities.add(preferred);
                service.add("preferredLocalities", preferredLocalities);
                services.add(service);
            }
            listing.add("services", services);
            return listing;
        }
        return null;
    }

    /** The searches made with the consumer's jwt (header) or consumerId, newest first, as dashboard cards. */
    private Reply consumerSearches(Call call) {
        String jwt = call.header("jwt");
        String consumerId = call.param("consumerId");
        JsonArray searchList = new JsonArray();
        synchronized (searches) {
            for (JsonObject search : searches.values()) {
                JsonObject request = search.getAsJsonObject("request");
                if (!(jwt != null && request.has("jwt") && jwt.equals(request.get("jwt").getAsString()))
                        && !(consumerId != null && request.has("consumerId") && consumerId.equals(request.get("consumerId").getAsString()))) {
                    continue;
                }
                JsonObject card = new JsonObject();
                card.add("searchId", search.get("searchId"));
                // The app's card numbers: 3 for a search that is over, 2 for one still going on.
                String status = search.get("status").getAsString();
                boolean over = status.equals("FINISHED") || status.equals("ARCHIVED");
                card.addProperty("status", over ? 3 : 2);
                // A finished search's rating: the mean of the providers' ratings in its feedback.
                JsonObject feedback = backend.area(FeedbackEndpoints.class).feedback.get(search.get("searchId").getAsLong());
                if (over && feedback != null && feedback.has("ratings")) {
                    float stars = 0;
                    for (JsonElement rating : feedback.getAsJsonArray("ratings")) {
                        stars += rating.getAsJsonObject().get("rating").getAsFloat();
                    }
                    card.addProperty("rating", stars / feedback.getAsJsonArray("ratings").size());
                }
                card.add("serviceName", search.get("serviceType"));
                card.add("locality", search.get("locality"));
                card.add("city", search.get("city"));
                // The dashboard reads these in epoch seconds, as the bookings' times.
                long createdSeconds = search.get("createdTime").getAsLong() / 1000;
                card.addProperty("timestamp", createdSeconds);
                card.addProperty("needCreatedTime", createdSeconds);
                int connected = 0;
                for (JsonElement provider : search.getAsJsonArray("smeList")) {
                    connected += provider.getAsJsonObject().get("connectStatus").getAsInt() == 1 ? 1 : 0;
                }
                card.addProperty("numberofSMEsConntected", connected);
                card.addProperty("numberofSMEsPending", search.getAsJsonArray("smeList").size() - connected);
                card.add("attributeNameList", search.get("attributeNameList"));
                searchList.add(card);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = searchList.size() - 1; i >= 0; i--) {
            newestFirst.add(searchList.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("searchList", newestFirst);
        return Reply.json(success(data));
    }

    /** A kept search by searchId; isResume=true resumes it. The landing area's searches are its own. */
    private Reply storedSearch(Call call) throws Exception {
        if (!call.path.equals("/services/v1/instaConnect/search")) {
            return failure(404, "No endpoint " + call.path);
        }
        long searchId = Long.parseLong(call.param("searchId"));
        JsonObject search;
        synchronized (searches) {
            search = searches.get(searchId);
            if (search != null && "true".equals(call.param("isResume"))) {
                search.addProperty("status", "RUNNING");
                resumed.add(searchId);
            }
        }
        if (search == null) {
            return backend.area(LandingEndpoints.class).instaConnectSearch(call);
        }
        return Reply.json(success(searchData(search)));
    }
}
