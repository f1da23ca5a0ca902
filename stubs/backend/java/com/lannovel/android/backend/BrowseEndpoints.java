/* Stand-in server endpoints (see Backend) for the screens the home page opens: keyword suggestions, the city's home page categories (evaluate and choose, book now, other services), a category's subcategories, the city's category attributes. Computed from browse-categories.json, with the cities a category is offered in from core-categories.json. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BrowseEndpoints {

    /** The keywords asked for, in order. */
    public final List<String> suggestionQueries = new CopyOnWriteArrayList<>();
    /** The cities whose home page categories were asked for, in order. */
    public final List<Long> categoryCities = new CopyOnWriteArrayList<>();

    private final Backend backend;

    BrowseEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/services/v1/suggestion/keywords", this::suggestions);
        backend.on("/services/v2/categories", this::homePageCategories);
        // The connect categories path ("/services/v2/<connect>/categories").
        backend.on("/services/v2/", this::subCategories);
        backend.on("/services/v1/subCategory/connect/options", this::attributes);
    }

    private static JsonObject data() {
        return Backend.data("browse-categories.json").getAsJsonObject();
    }

    /** A subcategory (or book-now link) is offered in a city unless core-categories.json names other cities for its id. */
    private static boolean offeredIn(long id, long cityId) {
        if (cityId <= 0) {
            return true;
        }
        for (JsonElement category : Backend.data("core-categories.json").getAsJsonObject().getAsJsonArray("categories")) {
            JsonObject c = category.getAsJsonObject();
            if (c.get("id").getAsLong() == id) {
                JsonArray cities = c.getAsJsonArray("cities");
                return cities.size() == 0 || cities.contains(new com.google.gson.JsonPrimitive(cityId));
            }
        }
        return true;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The categories offered in the city (a category's tile leads to it), each with the subcategories offered there. */
    private static JsonArray categories(long cityId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("evaluateAndChoose")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            JsonArray subCategories = new JsonArray();
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                if (offeredIn(sub.getAsJsonObject().get("subCategoryId").getAsLong(), cityId)) {
                    subCategories.add(sub);
                }
            }
            if (subCategories.size() > 0 && offeredIn(category.get("categoryId").getAsLong(), cityId)) {
                category.add("subCategories", subCategories);
                result.add(category);
            }
        }
        return result;
    }

    private static boolean matches(String query, JsonObject item, String... names) {
        for (String name : names) {
            if (name != null && name.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        if (item.has("keywords")) {
            for (JsonElement keyword : item.getAsJsonArray("keywords")) {
                if (keyword.getAsString().contains(query)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** POST {keyword, cityId, count}: the service types and book-now links whose name or keywords hold the keyword. */
    private Reply suggestions(Call call) {
        JsonObject body = call.json();
        String query = body.has("keyword") ? body.get("keyword").getAsString().trim().toLowerCase(Locale.ROOT) : "";
        suggestionQueries.add(query);
        long cityId = body.has("cityId") ? body.get("cityId").getAsLong() : 0;
        int count = body.has("count") ? body.get("count").getAsInt() : 5;
        JsonArray sets = new JsonArray();
        if (query.isEmpty()) {
            return Reply.json(wrap(sets));
        }
        for (JsonElement element : categories(cityId)) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement subElement : category.getAsJsonArray("subCategories")) {
                JsonObject sub = subElement.getAsJsonObject();
                for (JsonElement typeElement : sub.getAsJsonArray("serviceTypes")) {
                    JsonObject type = typeElement.getAsJsonObject();
                    String name = type.get("linkName").getAsString();
                    if (sets.size() < count && matches(query, sub, name, sub.get("subCategoryName").getAsString())) {
                        JsonObject meta = new JsonObject();
                        meta.addProperty("serviceType", name);
                        meta.addProperty("serviceId", type.get("serviceType").getAsLong());
                        meta.addProperty("SubCategory", sub.get("subCategoryName").getAsString());
                        meta.addProperty("subCatId", sub.get("subCategoryId").getAsLong());
                        meta.addProperty("mGlobalId", category.get("categoryId").getAsLong());
                        meta.addProperty("searchQuery", type.get("searchQuery").getAsString());
                        if (type.has("attributeList")) {
                            StringBuilder attributes = new StringBuilder();
                            for (JsonElement attribute : type.getAsJsonArray("attributeList")) {
                                attributes.append(attributes.length() == 0 ? "" : ",").append(attribute.getAsString());
                            }
                            meta.addProperty("attribute", attributes.toString());
                        }
                        JsonObject options = new JsonObject();
                        options.addProperty("instaConnect", type.has("instaConnect") && type.get("instaConnect").getAsBoolean());
                        options.addProperty("lannovelConnect", type.has("lannovelConnect") && type.get("lannovelConnect").getAsBoolean());
                        sets.add(suggestion(name, meta, options));
                    }
                }
            }
        }
        for (JsonElement element : data().getAsJsonArray("bookNow")) {
            JsonObject link = element.getAsJsonObject();
            String name = link.get("linkName").getAsString();
            if (sets.size() < count && offeredIn(link.get("helperCatId").getAsLong(), cityId) && matches(query, link, name)) {
                JsonObject meta = new JsonObject();
                meta.addProperty("serviceType", name);
                meta.addProperty("helperCatId", link.get("helperCatId").getAsLong());
                JsonObject options = new JsonObject();
                options.addProperty("lannovelHelper", true);
                options.addProperty("partner", link.get("partnerCount").getAsInt() > 0 && !link.get("bookNowEnable").getAsBoolean());
                sets.add(suggestion(name, meta, options));
            }
        }
        return Reply.json(wrap(sets));
    }

    private static JsonObject suggestion(String name, JsonObject meta, JsonObject options) {
        JsonObject set = new JsonObject();
        set.addProperty("suggestion", name);
        set.add("metaData", meta);
        set.add("connectOptions", options);
        return set;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("apiVersion", "2");
        reply.add("data", data);
        return reply;
    }

    /** GET ?babelCityId=: the city's categories, book-now links, other services and display counts. */
    private Reply homePageCategories(Call call) {
        long cityId = number(call.param("babelCityId"));
        categoryCities.add(cityId);
        JsonObject source = data();
        JsonObject result = new JsonObject();
        result.add("categoriesDisplayCount", source.get("categoriesDisplayCount"));
        result.add("evaluateAndChoose", categories(cityId));
        JsonArray bookNow = new JsonArray();
        for (JsonElement link : source.getAsJsonArray("bookNow")) {
            if (offeredIn(link.getAsJsonObject().get("helperCatId").getAsLong(), cityId)) {
                bookNow.add(link);
            }
        }
        result.add("bookNow", bookNow);
        JsonArray others = new JsonArray();
        for (JsonElement other : source.getAsJsonArray("babelCategories")) {
            String name = other.getAsJsonObject().get("name").getAsString();
            for (JsonElement category : categories(cityId)) {
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                    if (sub.getAsJsonObject().get("subCategoryName").getAsString().equals(name) && !others.contains(other)) {
                        others.add(other);
                    }
                }
            }
        }
        result.add("babelCategories", others);
        return Reply.json(wrap(result));
    }

    /** GET .../categories?parentId=: the category's subcategories, each with its service types. */
    private Reply subCategories(Call call) {
        if (!call.path.endsWith("/categories")) {
            return Reply.status(404, Backend.error("no such path"));
        }
        long parentId = number(call.param("parentId"));
        JsonArray response = new JsonArray();
        for (JsonElement element : categories(0)) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("categoryId").getAsLong() != parentId) {
                continue;
            }
            for (JsonElement subElement : category.getAsJsonArray("subCategories")) {
                JsonObject sub = subElement.getAsJsonObject();
                JsonObject model = new JsonObject();
                model.addProperty("catName", sub.get("subCategoryName").getAsString());
                model.addProperty("catId", sub.get("subCategoryId").getAsLong());
                JsonArray children = new JsonArray();
                for (JsonElement typeElement : sub.getAsJsonArray("serviceTypes")) {
                    JsonObject child = new JsonObject();
                    child.addProperty("catName", typeElement.getAsJsonObject().get("linkName").getAsString());
                    child.addProperty("catId", typeElement.getAsJsonObject().get("serviceType").getAsLong());
                    children.add(child);
                }
                model.add("childCatDetails", children);
                response.add(model);
            }
        }
        if (response.size() == 0) {
            // Not a category of these screens: the landing pages' categories are QuotesEndpoints'.
            return backend.area(QuotesEndpoints.class).categories(call);
        }
        JsonObject result = new JsonObject();
        result.add("categoryResponse", response);
        return Reply.json(wrap(result));
    }

    /** GET ?city=: how each subcategory offered in the city is served, by subcategory id. */
    private Reply attributes(Call call) {
        long cityId = number(call.param("city"));
        JsonObject result = new JsonObject();
        result.addProperty("cityId", cityId);
        for (JsonElement city : Backend.data("core-cities.json").getAsJsonObject().getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("babelCityId").getAsLong() == cityId) {
                result.add("cityName", city.getAsJsonObject().get("cityName"));
            }
        }
        JsonObject subCategoryList = new JsonObject();
        for (JsonElement category : categories(cityId)) {
            for (JsonElement subElement : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                JsonObject sub = subElement.getAsJsonObject();
                JsonObject type = sub.getAsJsonArray("serviceTypes").get(0).getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("subCategoryId", sub.get("subCategoryId"));
                entry.add("serviceTypeId", type.get("serviceType"));
                entry.addProperty("instaConnect", type.has("instaConnect") && type.get("instaConnect").getAsBoolean());
                entry.addProperty("lannovelConnect", type.has("lannovelConnect") && type.get("lannovelConnect").getAsBoolean());
                if (entry.get("instaConnect").getAsBoolean()) {
                    entry.add("instaConnectSubCategory", sub.get("subCategoryName"));
                    entry.add("instaConnectServiceType", type.get("linkName"));
                }
                if (entry.get("lannovelConnect").getAsBoolean()) {
                    entry.add("lannovelConnectSubCategory", sub.get("subCategoryName"));
                    entry.add("lannovelConnectServiceType", type.get("linkName"));
                }
                subCategoryList.add(sub.get("subCategoryId").getAsString(), entry);
            }
        }
        result.add("subCategoryList", subCategoryList);
        return Reply.json(wrap(result));
    }
}
