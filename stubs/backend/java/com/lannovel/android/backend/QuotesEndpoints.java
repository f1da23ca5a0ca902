/* Stand-in server endpoints (see Backend) for get quotes: needs, lead forms. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Needs (quote requests) are kept by id in {@link #needs}: a consumer's second request for the
 * same service gets the id of the open one without a new need, and the update (v2) completes it.
 * Providers' lead forms come from data/quotes-forms.json; each saved form is kept in
 * {@link #leads}. The service types of a landing page's category are put together from
 * data/landing-pages.json (BrowseEndpoints serves the categories path and hands these on).
 */
public final class QuotesEndpoints {

    /** The needs by userNeedId, each the last request body that created or updated it. */
    public final Map<String, JsonObject> needs = new ConcurrentHashMap<>();

    /** Every saved lead form: its body, with the needId it got. */
    public final List<JsonObject> leads = new CopyOnWriteArrayList<>();

    private final AtomicLong nextId = new AtomicLong(90001);

    QuotesEndpoints(Backend backend) {
        backend.on("/services/v1/user/needDetails", this::createNeed);
        backend.on("/services/v2/user/needDetails", this::updateNeed);
        backend.on("/services/v1/formById", this::formById);
        backend.on("/services/v1/form/saveNeed", this::saveNeed);
    }

    /** GET ?parentId=: the landing pages' sub-categories of a category, each with its service types. */
    Reply categories(Call call) {
        JsonObject pages = Backend.data("landing-pages.json").getAsJsonObject();
        JsonArray response = new JsonArray();
        for (JsonElement s : pages.getAsJsonArray("subCategories")) {
            JsonObject sub = s.getAsJsonObject();
            if (!sub.get("catId").getAsString().equals(call.param("parentId"))) {
                continue;
            }
            JsonArray services = new JsonArray();
            for (JsonElement t : pages.getAsJsonArray("services")) {
                JsonObject type = t.getAsJsonObject();
                if (type.get("subCatId").equals(sub.get("subCatId"))) {
                    JsonObject child = new JsonObject();
                    child.add("catName", type.get("serviceTypeName"));
                    child.add("catId", type.get("serviceTypeId"));
                    services.add(child);
                }
            }
            JsonObject model = new JsonObject();
            model.add("catName", sub.get("subCatName"));
            model.add("catId", sub.get("subCatId"));
            model.add("childCatDetails", services);
            response.add(model);
        }
        JsonObject data = new JsonObject();
        data.add("categoryResponse", response);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.json(reply);
    }

    /**
     * A new need from the consumer's mobile for a service; if that consumer already has a need
     * for the service, its id comes back and no need is made.
     */
    private synchronized Reply createNeed(Call call) {
        JsonObject need = call.json();
        if (text(need, "userMobile").isEmpty() || text(need, "serviceCatId").isEmpty()) {
            return Reply.status(400, Backend.error("a need names a mobile and a service"));
        }
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonObject> open : needs.entrySet()) {
            if (text(open.getValue(), "userMobile").equals(text(need, "userMobile"))
                    && text(open.getValue(), "serviceCatId").equals(text(need, "serviceCatId"))) {
                reply.addProperty("needCreated", false);
                reply.addProperty("userNeedId", open.getKey());
                return Reply.json(reply);
            }
        }
        String id = String.valueOf(nextId.getAndIncrement());
        needs.put(id, need);
        reply.addProperty("needCreated", true);
        reply.addProperty("userNeedId", id);
        return Reply.json(reply);
    }

    /** The need named by id, replaced by this request. */
    private synchronized Reply updateNeed(Call call) {
        JsonObject need = call.json();
        boolean known = needs.containsKey(text(need, "id"));
        if (known) {
            needs.put(text(need, "id"), need);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", known);
        return Reply.json(reply);
    }

    private static JsonObject form(String formId) {
        for (JsonElement f : Backend.data("quotes-forms.json").getAsJsonObject().getAsJsonArray("forms")) {
            if (f.getAsJsonObject().get("formId").getAsString().equals(formId)) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET ?formId=: a provider's lead form. */
    private Reply formById(Call call) {
        JsonObject form = form(call.param("formId"));
        if (form == null) {
            return Reply.status(404, Backend.error("no form " + call.param("formId")));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", form);
        return Reply.json(reply);
    }

    /**
     * Keeps a filled form as a lead once it names a mobile, answers every mandatory question with
     * options, and gives only the options its questions offer.
     */
    private Reply saveNeed(Call call) {
        JsonObject lead = call.json();
        JsonObject user = lead.getAsJsonObject("userDetails");
        JsonObject form = user == null ? null : form(text(user, "formId"));
        if (form == null || !"OPEN_FORM".equals(text(form, "formType")) || !text(user, "mobile").matches("\\d{10}")) {
            return Reply.status(400, Backend.error("no open form or no mobile"));
        }
        JsonArray answers = lead.has("userQuesAnsDetails") ? lead.getAsJsonArray("userQuesAnsDetails") : new JsonArray();
        for (JsonElement q : form.getAsJsonArray("questionAnswerDetails")) {
            JsonObject question = q.getAsJsonObject();
            if (!question.has("answerValuesList")) {
                continue;
            }
            boolean answered = false;
            for (JsonElement a : answers) {
                if (text(a.getAsJsonObject(), "quesId").equals(text(question, "quesId"))) {
                    boolean offered = false;
                    for (JsonElement value : question.getAsJsonArray("answerValuesList")) {
                        offered |= text(value.getAsJsonObject(), "valueId").equals(text(a.getAsJsonObject(), "ansValue"));
                    }
                    if (!offered) {
                        return Reply.status(400, Backend.error("not an option of " + text(question, "question")));
                    }
                    answered = true;
                }
            }
            if (!answered && question.get("isMandatory").getAsBoolean()) {
                return Reply.status(400, Backend.error("no answer to " + text(question, "question")));
            }
        }
        String needId = String.valueOf(nextId.getAndIncrement());
        lead.addProperty("needId", needId);
        leads.add(lead);
        JsonObject data = new JsonObject();
        data.addProperty("needId", needId);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
