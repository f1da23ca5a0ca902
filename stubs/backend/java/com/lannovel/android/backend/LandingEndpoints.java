/* Stand-in server endpoints (see Backend) for the service landing page, results listing and provider details. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Landing pages are put together from data/landing-pages.json (cities, sub-categories, services
 * with their filter questions, localities, reviews, top providers); providers and the searches
 * made earlier come from data/landing-providers.json. Lead requests are kept in {@link #leads}.
 */
public final class LandingEndpoints {

    private final JsonObject pages = Backend.data("landing-pages.json").getAsJsonObject();
    private final JsonArray providers;
    private final Backend backend;

    /** The searches by id; another area may add the ones it makes. */
    public final Map<Long, JsonObject> searches = new ConcurrentHashMap<>();

    /** Every createLeadAndGetSmes body received. */
    public final List<JsonObject> leads = new CopyOnWriteArrayList<>();

    LandingEndpoints(Backend backend) {
        this.backend = backend;
        JsonObject data = Backend.data("landing-providers.json").getAsJsonObject();
        providers = data.getAsJsonArray("providers");
        for (JsonElement search : data.getAsJsonArray("searches")) {
            searches.put(search.getAsJsonObject().get("searchId").getAsLong(), search.getAsJsonObject());
        }
        backend.on("/services/v3/pageinformation", this::pageInformation);
        backend.on("/services/v1/getTspListByCityService", this::tspList);
        backend.on("/services/v1/createLeadAndGetSmes", this::createLeadAndGetSmes);
        backend.on("/services/v1/sme/view/listing", this::smeListing);
        for (String images : new String[]{"/sme/", "/tsp/", "/landing/", "/promo/"}) {
            backend.on(images, this::image);
        }
    }

    /** The picture at an image path of these pages: a small PNG in a colour of its own path. */
    private Reply image(Call call) throws IOException {
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(call.path.hashCode() & 0xFFFFFF));
        graphics.fillRect(0, 0, 16, 12);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    /**
     * The page of one service in one city. The city is named (cityName) or given by id (geoId, or
     * the classifieds id babelCityId); the service by its keyword or its id (catId).
     */
    private Reply pageInformation(Call call) {
        JsonObject request = call.json();
        JsonObject city = null;
        for (JsonElement c : pages.getAsJsonArray("cities")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("geoName").getAsString().equalsIgnoreCase(string(request, "cityName"))
                    || o.get("geoId").getAsLong() == number(request, "geoId")
                    || o.get("babelCityId").getAsLong() == number(request, "babelCityId")) {
                city = o;
                break;
            }
        }
        JsonObject service = null;
        for (JsonElement s : pages.getAsJsonArray("services")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("urlKeyword").getAsString().equalsIgnoreCase(string(request, "keyword"))
                    || o.get("serviceTypeId").getAsLong() == number(request, "catId")) {
                service = o;
                break;
            }
        }
        if (city == null || service == null || !contains(service.getAsJsonArray("cities"), city.get("geoId").getAsLong())) {
            return Reply.status(404, Backend.error("no landing page for " + request));
        }
        long geoId = city.get("geoId").getAsLong();
        String geoName = city.get("geoName").getAsString();
        String serviceName = service.get("serviceTypeName").getAsString();
        JsonObject subCategory = subCategory(service.get("subCatId").getAsLong());

        JsonObject metaData = new JsonObject();
        metaData.addProperty("geoId", geoId);
        metaData.addProperty("geoName", geoName);
        metaData.add("catId", subCategory.get("catId"));
        metaData.add("catName", subCategory.get("catName"));
        metaData.add("subCatId", subCategory.get("subCatId"));
        metaData.add("subCatName", subCategory.get("subCatName"));
        metaData.add("serviceTypeId", service.get("serviceTypeId"));
        metaData.addProperty("serviceTypeName", serviceName);
        metaData.add("termsAndCondition", subCategory.get("termsAndCondition"));

        JsonObject seoTags = new JsonObject();
        seoTags.addProperty("actionBarTitle", serviceName.toLowerCase());
        seoTags.addProperty("title", "<b>Best " + serviceName + "</b> in " + geoName);
        seoTags.add("subTitle", service.get("tagline"));
        JsonObject textDetails = new JsonObject();
        textDetails.add("otherFlags", pages.get("otherFlags"));
        textDetails.add("seoTags", seoTags);

        JsonArray otherServices = new JsonArray();
        JsonArray popularServices = new JsonArray();
        for (JsonElement s : pages.getAsJsonArray("services")) {
            JsonObject o = s.getAsJsonObject();
            if (!contains(o.getAsJsonArray("cities"), geoId)) {
                continue;
            }
            if (o.get("subCatId").equals(service.get("subCatId"))) {
                JsonObject other = new JsonObject();
                other.add("catId", o.get("serviceTypeId"));
                other.add("title", o.get("serviceTypeName"));
                other.add("urlKeyword", o.get("urlKeyword"));
                otherServices.add(other);
            }
            if (o != service) {
                JsonObject popular = new JsonObject();
                popular.addProperty("title", o.get("serviceTypeName").getAsString() + " in " + geoName);
                popular.add("urlKeyword", o.get("urlKeyword"));
                popularServices.add(popular);
            }
        }
        JsonArray topCities = new JsonArray();
        for (JsonElement c : pages.getAsJsonArray("cities")) {
            JsonObject o = c.getAsJsonObject();
            if (o != city && contains(service.getAsJsonArray("cities"), o.get("geoId").getAsLong())) {
                JsonObject top = new JsonObject();
                top.add("title", o.get("geoName"));
                top.add("urlKeyword", service.get("urlKeyword"));
                topCities.add(top);
            }
        }
        JsonArray testimonials = new JsonArray();
        for (JsonElement t : pages.getAsJsonArray("testimonials")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("geoId").getAsLong() == geoId && o.get("serviceTypeId").equals(service.get("serviceTypeId"))) {
                testimonials.add(o);
            }
        }

        JsonObject data = new JsonObject();
        data.add("metaData", metaData);
        data.add("pageTextDetails", textDetails);
        data.add("otherServices", otherServices);
        data.add("attrList", service.get("attrList"));
        data.add("serviceNeedTimes", pages.get("serviceNeedTimes"));
        data.add("testimonials", testimonials);
        data.add("popularServices", popularServices);
        data.add("topCities", topCities);
        return success(data);
    }

    /** The city's localities: GET ?city=geoId (SearchEndpoints serves the path and hands this form on). */
    Reply localityByCity(Call call) {
        JsonElement localities = pages.getAsJsonObject("localities").get(call.param("city"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", localities == null ? "false" : "true");
        reply.add("data", localities == null ? new JsonArray() : localities);
        return Reply.json(reply);
    }

    /** The top providers' forms of one type for a service in a city. */
    private Reply tspList(Call call) {
        JsonObject request = call.json();
        JsonArray list = new JsonArray();
        for (JsonElement t : pages.getAsJsonArray("topServiceProviders")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("cityId").getAsLong() == number(request, "cityId")
                    && o.get("serviceTypeId").getAsLong() == number(request, "catId")
                    && o.get("type").getAsString().equals(string(request, "type"))) {
                list.add(o);
            }
        }
        return success(list);
    }

    /**
     * Stores the lead and answers one page (from, size) of the providers of the city
     * (filter.cityId) who offer the service (serviceId) and match every attribute of the request.
     * An attribute key names the attribute last ("101", or "101-1002-102" for a child attribute);
     * key "0" holds the ids of the panes without one (service types, localities), and a provider
     * matches it by one of its services or its locality.
     */
    private Reply createLeadAndGetSmes(Call call) {
        JsonObject lead = call.json();
        leads.add(lead);
        JsonObject request = lead.getAsJsonObject("request");
        long cityId = number(request.getAsJsonObject("filter"), "cityId");
        long serviceId = number(request, "serviceId");
        JsonObject attributes = request.has("attributes") ? request.getAsJsonObject("attributes") : new JsonObject();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement p : providers) {
            JsonObject provider = p.getAsJsonObject();
            if (provider.get("cityId").getAsLong() == cityId && matches(provider, serviceId, attributes)) {
                matches.add(provider);
            }
        }
        int from = (int) Math.min(number(request, "from"), matches.size());
        int to = (int) Math.min(from + number(request, "size"), matches.size());
        JsonArray page = new JsonArray();
        for (JsonObject provider : matches.subList(from, to)) {
            page.add(smeProvider(provider, serviceId, -1));
        }
        JsonObject data = new JsonObject();
        data.add("smeList", page);
        return success(data);
    }

    /** Whether the provider offers the service and matches every attribute (as createLeadAndGetSmes reads them). */
    private static boolean matches(JsonObject provider, long serviceId, JsonObject attributes) {
        if (!contains(provider.getAsJsonArray("serviceIds"), serviceId)) {
            return false;
        }
        boolean matched = true;
        for (Map.Entry<String, JsonElement> attribute : attributes.entrySet()) {
            String key = attribute.getKey();
            String attributeId = key.substring(key.lastIndexOf('-') + 1);
            JsonArray wanted = attribute.getValue().getAsJsonArray();
            if ("0".equals(attributeId)) {
                matched &= anyIn(wanted, provider.getAsJsonArray("serviceIds"))
                        || contains(wanted, provider.get("localityId").getAsLong()) || contains(wanted, 0);
            } else {
                JsonElement has = provider.getAsJsonObject("attributes").get(attributeId);
                matched &= has != null && anyIn(wanted, has.getAsJsonArray());
            }
        }
        return matched;
    }

    /**
     * The providers of the city (cityId) and locality (0: any) who match the service and the
     * answers, not yet connected, for SearchEndpoints' connect search.
     */
    List<JsonObject> connectSearch(long cityId, long localityId, long serviceId, JsonObject answers) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement p : providers) {
            JsonObject provider = p.getAsJsonObject();
            if (provider.get("cityId").getAsLong() == cityId && (localityId == 0 || provider.get("localityId").getAsLong() == localityId)
                    && matches(provider, serviceId, answers)) {
                found.add(smeProvider(provider, serviceId, 0));
            }
        }
        return found;
    }

    /** A provider's listing: who they are, where, and every service they offer; SearchEndpoints' providers too. */
    private Reply smeListing(Call call) {
        long smeId = number(call.json(), "smeId");
        JsonObject provider = provider(smeId);
        if (provider == null) {
            provider = backend.area(SearchEndpoints.class).listing(smeId);
        }
        if (provider == null) {
            return Reply.status(404, Backend.error("no provider " + call.text()));
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"companyName", "ownerName", "locality", "city", "noOfEmployees", "establishYear",
                "workingDays", "workingHours", "services"}) {
            data.add(field, provider.get(field));
        }
        data.add("SMEContentDetails", contentDetails(provider));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(reply);
    }

    /**
     * The providers a search reached, each with its connection status, unless the search was made
     * outside the city's working hours: then only a message saying when they work. SearchEndpoints
     * serves the path and hands on the searches it did not make.
     */
    Reply instaConnectSearch(Call call) {
        JsonObject search = searches.get(Long.parseLong(call.param("searchId")));
        if (search == null) {
            return Reply.status(404, Backend.error("no search " + call.param("searchId")));
        }
        long serviceId = search.get("serviceTypeId").getAsLong();
        JsonObject data = new JsonObject();
        JsonArray smeList = new JsonArray();
        for (Map.Entry<String, JsonElement> connection : search.getAsJsonObject("connections").entrySet()) {
            smeList.add(smeProvider(provider(Long.parseLong(connection.getKey())), serviceId, connection.getValue().getAsInt()));
        }
        JsonObject city = null;
        for (JsonElement c : pages.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("geoId").equals(search.get("cityId"))) {
                city = c.getAsJsonObject();
            }
        }
        JsonObject hours = city.getAsJsonObject("workingHours");
        LocalDateTime created = LocalDateTime.parse(search.get("createdTime").getAsString());
        int hour = created.getHour();
        if (hour < hours.get("from").getAsInt() || hour >= hours.get("to").getAsInt()) {
            data.addProperty("nonWorkingHoursMessage", "Providers in " + city.get("geoName").getAsString() + " work from "
                    + hours.get("from").getAsInt() + ":00 to " + hours.get("to").getAsInt() + ":00. We will connect you then.");
        }
        data.addProperty("totalResult", smeList.size());
        data.addProperty("createdTime", created.toInstant(ZoneOffset.UTC).toEpochMilli());
        data.add("smeList", smeList);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.add("data", data);
        return Reply.json(reply);
    }

    /** A provider as the results lists read it, with its entry for the given service. */
    private static JsonObject smeProvider(JsonObject provider, long serviceId, int connectStatus) {
        JsonObject sme = new JsonObject();
        for (String field : new String[]{"smeId", "companyName", "ownerName", "phoneNumber", "estdYear", "serviceClassification", "smeType"}) {
            sme.add(field, provider.get(field));
        }
        sme.add("smeContentDetails", contentDetails(provider));
        for (JsonElement s : provider.getAsJsonArray("services")) {
            if (s.getAsJsonObject().get("serviceTypeId").getAsLong() == serviceId) {
                sme.add("serviceTypeData", s);
                sme.add("attList", s.getAsJsonObject().get("attList"));
            }
        }
        if (connectStatus >= 0) {
            sme.addProperty("connectStatus", connectStatus);
        }
        return sme;
    }

    private static JsonObject contentDetails(JsonObject provider) {
        JsonObject details = new JsonObject();
        details.add("logoUrl", provider.get("logoUrl"));
        details.add("publicDescription", provider.get("publicDescription"));
        return details;
    }

    private JsonObject provider(long smeId) {
        for (JsonElement p : providers) {
            if (p.getAsJsonObject().get("smeId").getAsLong() == smeId) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject subCategory(long subCatId) {
        for (JsonElement s : pages.getAsJsonArray("subCategories")) {
            if (s.getAsJsonObject().get("subCatId").getAsLong() == subCatId) {
                return s.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no sub-category " + subCatId);
    }

    private static Reply success(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static long number(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
    }

    private static boolean contains(JsonArray values, long value) {
        for (JsonElement v : values) {
            if (v.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyIn(JsonArray wanted, JsonArray has) {
        for (JsonElement w : wanted) {
            if (contains(has, w.getAsLong())) {
                return true;
            }
        }
        return false;
    }
}
