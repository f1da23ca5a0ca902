/* Stand-in server endpoints (see Backend) for booking a service: the book-now flow. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Categories, tasks, rate cards, questions, partners and slot times come from
 * booknow-categories.json, coupons from booknow-coupons.json. A booking is created by its first
 * step and kept; each later step (tasks, address and slot with the answers, the coupon, the
 * accepted step, the phone check) is stored on it. Totals, discounts, booking numbers and the slots
 * still free are computed from the data and the bookings kept.
 */
public final class BookNowEndpoints {

    /** One task of a booking, priced from the category's rate card. */
    public static final class Task {
        public long taskId;
        public long rateCardId;
        public String taskName;
        public int units;
        public long unitCost;
    }

    /** A booking as the steps left it. */
    public static final class Booking {
        public long bookingId;
        public String bookingNumber;
        public long catId;
        public long cityId;
        public long localityId;
        public String consumerName;
        public String consumerEmail;
        public String mobileNumber;
        public final List<Task> tasks = new ArrayList<>();
        public String address;
        public String description;
        public long serviceDate;
        public String slotStartTime;
        public String slotEndTime;
        /** Question id to the answers given (answer texts, or the free text). */
        public final Map<Long, List<String>> answers = new LinkedHashMap<>();
        public String couponCode;
        public long discount;
        public String step;
        public boolean confirmed;
        /** Epoch seconds: when the booking was made. */
        public long createdOn = System.currentTimeMillis() / 1000;

        /** Units times unit cost over the tasks, as the app adds them up. */
        public long total() {
            long total = 0;
            for (Task task : tasks) {
                total += task.units * task.unitCost;
            }
            return total;
        }

        public long payable() {
            return Math.max(0, total() - discount);
        }
    }

    public final Map<Long, Booking> bookings = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final JsonObject categories = Backend.data("booknow-categories.json").getAsJsonObject();
    private final JsonObject coupons = Backend.data("booknow-coupons.json").getAsJsonObject();
    private final Backend backend;

    BookNowEndpoints(Backend backend) {
        this.backend = backend;
        backend.on("/services/v1/booknow/homePage", this::homePage);
        backend.on("/services/v1/booknow/booking", this::booking);
        backend.on("/services/v1/booknow/childCategoriesAndTask/details", this::categoriesAndTasks);
        backend.on("/services/v1/booknow/questions", this::questions);
        backend.on("/services/v1/booknow/dateTimeSlots", this::dateTimeSlots);
        backend.on("/services/v1/booknow/coupon/verify", this::verifyCoupon);
        backend.on("/services/v1/booknow/coupon/apply", this::applyCoupon);
        backend.on("/services/v1/booking/updateStep", this::updateStep);
        backend.on("/services/v1/booknow/verifyuser", this::verifyUser);
    }

    /** The request's parameters: query, form or JSON body; a JSON text under "body" is opened too. */
    private static JsonObject params(Call call) {
        JsonObject params = new JsonObject();
        call.query.forEach(params::addProperty);
        String text = call.text().trim();
        if (text.startsWith("{")) {
            call.json().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else if (!text.isEmpty()) {
            Backend.parseForm(text).forEach(params::addProperty);
        }
        JsonElement body = params.remove("body");
        if (body != null && body.isJsonPrimitive()) {
            JsonParser.parseString(body.getAsString()).getAsJsonObject().entrySet()
                    .forEach(e -> params.add(e.getKey(), e.getValue()));
        }
        return params;
    }

    private static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject params, String key) {
        String value = string(params, key);
        return value == null || value.isEmpty() || "null".equals(value) ? 0 : Long.parseLong(value);
    }

    private static Reply ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return Reply.json(reply);
    }

    private static Reply refused(int status, String message) {
        return Reply.status(status, Backend.error(message));
    }

    /** A refusal the app reads as an error object: {success:false, error:{code, message}}. */
    private static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = Backend.error(message);
        reply.add("error", error);
        return Reply.status(status, reply);
    }

    private JsonObject category(long catId) {
        return categories.getAsJsonObject(String.valueOf(catId));
    }

    private Booking booking(JsonObject params) {
        return bookings.get(number(params, "bookingId"));
    }

    private static JsonObject bookingReply(Booking booking) {
        JsonObject data = new JsonObject();
        data.addProperty("bookingId", booking.bookingId);
        data.addProperty("bookingNumber", booking.bookingNumber);
        return data;
    }

    private Reply homePage(Call call) {
        JsonObject category = category(number(params(call), "catId"));
        if (category == null) {
            return refused(404, "Book now is not offered for this category");
        }
        JsonObject data = new JsonObject();
        data.add("preferredPartners", category.get("partner"));
        return ok(data);
    }

    private Reply categoriesAndTasks(Call call) {
        JsonObject category = category(number(params(call), "catId"));
        if (category == null) {
            return refused(404, "Book now is not offered for this category");
        }
        JsonObject data = new JsonObject();
        data.add("subCategories", category.get("subCategories"));
        data.add("taskDetails", category.get("taskDetails"));
        data.add("taskSelection", category.get("taskSelection"));
        return ok(data);
    }

    private Reply questions(Call call) {
        long catId = number(params(call), "catId");
        JsonObject category = category(catId);
        if (category == null) {
            return refused(404, "Book now is not offered for this category");
        }
        JsonObject data = new JsonObject();
        data.add("dateAndTimeSlots", slots(catId, null));
        data.add("questions", category.get("questions"));
        return ok(data);
    }

    private Reply dateTimeSlots(Call call) {
        long catId = number(params(call), "catId");
        return category(catId) == null ? refused(404, "Book now is not offered for this category") : ok(slots(catId, null));
    }

    /**
     * The days from tomorrow on, each with the category's slot times; a slot is inactive once as
     * many bookings as its capacity hold it (the given booking aside).
     */
    private JsonArray slots(long catId, Booking except) {
        JsonObject config = category(catId).getAsJsonObject("slots");
        int capacity = config.get("capacity").getAsInt();
        JsonArray dates = new JsonArray();
        LocalDate day = LocalDate.now().plusDays(1);
        for (int i = 0; i < config.get("days").getAsInt(); i++, day = day.plusDays(1)) {
            long date = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            JsonArray times = new JsonArray();
            for (JsonElement time : config.getAsJsonArray("times")) {
                String start = time.getAsJsonArray().get(0).getAsString();
                long taken = bookings.values().stream().filter(b -> b != except && b.catId == catId
                        && b.serviceDate == date && start.equals(b.slotStartTime)).count();
                JsonObject slot = new JsonObject();
                slot.addProperty("slotStartTime", start);
                slot.addProperty("slotEndTime", time.getAsJsonArray().get(1).getAsString());
                slot.addProperty("inactive", taken >= capacity);
                times.add(slot);
            }
            JsonObject model = new JsonObject();
            model.addProperty("date", date);
            model.addProperty("text", i == 0 ? "Tomorrow" : day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            model.add("timeSlots", times);
            dates.add(model);
        }
        return dates;
    }

    /** One endpoint for every booking step: POST creates, PUT updates the booking named by bookingId. */
    private Reply booking(Call call) {
        JsonObject params = params(call);
        String step = string(params, "bookingStep");
        if ("INITIAL_BOOKING".equals(step)) {
            return initialBooking(call, params);
        }
        Booking booking = booking(params);
        if (booking == null) {
            return refused(404, "No such booking");
        }
        if ("ADDING_TASKS".equals(step)) {
            return addTasks(booking, params);
        }
        if ("ADDRESS_CONFIRMATION".equals(step)) {
            return confirmAddress(booking, params);
        }
        return refused(400, "Unknown booking step " + step);
    }

    private Reply initialBooking(Call call, JsonObject params) {
        long catId = number(params, "servicingCatId");
        String mobile = string(params, "mobileNumber");
        if (category(catId) == null) {
            return refused(404, "Book now is not offered for this category");
        }
        if (string(params, "consumerName") == null || string(params, "consumerName").trim().isEmpty()
                || mobile == null || !mobile.matches("[1-9]\\d{9}") || number(params, "servicingLocalityId") <= 0) {
            return refused(400, "Name, mobile number and locality are needed");
        }
        Booking booking;
        if ("PUT".equals(call.method)) {
            booking = booking(params);
            if (booking == null) {
                return refused(404, "No such booking");
            }
        } else {
            booking = new Booking();
            booking.bookingId = ids.incrementAndGet();
            booking.bookingNumber = "BN" + catId + "-" + (1000 + booking.bookingId);
            bookings.put(booking.bookingId, booking);
        }
        booking.catId = catId;
        booking.cityId = number(params, "servicingCityId");
        booking.localityId = number(params, "servicingLocalityId");
        booking.consumerName = string(params, "consumerName");
        booking.consumerEmail = string(params, "consumerEmail");
        booking.mobileNumber = mobile;
        booking.step = "INITIAL_BOOKING";
        return ok(bookingReply(booking));
    }

    /** The tasks replace the booking's earlier ones; each is priced from its rate card. */
    private Reply addTasks(Booking booking, JsonObject params) {
        Map<Long, JsonObject> offered = new LinkedHashMap<>();
        JsonObject category = category(booking.catId);
        category.getAsJsonArray("taskDetails").forEach(t -> offered.put(t.getAsJsonObject().get("id").getAsLong(), t.getAsJsonObject()));
        for (JsonElement sub : category.getAsJsonArray("subCategories")) {
            sub.getAsJsonObject().getAsJsonArray("taskDetails")
                    .forEach(t -> offered.put(t.getAsJsonObject().get("id").getAsLong(), t.getAsJsonObject()));
        }
        List<Task> tasks = new ArrayList<>();
        JsonArray asked = params.has("tasks") ? params.getAsJsonArray("tasks") : new JsonArray();
        for (JsonElement element : asked) {
            JsonObject request = element.getAsJsonObject();
            JsonObject task = offered.get(number(request, "taskId"));
            JsonObject rateCard = task == null ? null : task.getAsJsonObject("rateCardDetails");
            if (rateCard == null || rateCard.get("id").getAsLong() != number(request, "rateCardId")
                    || number(request, "numberOfUnits") <= 0) {
                return refused(400, "Task " + string(request, "taskId") + " is not offered");
            }
            Task chosen = new Task();
            chosen.taskId = number(request, "taskId");
            chosen.rateCardId = rateCard.get("id").getAsLong();
            chosen.taskName = task.get("taskName").getAsString();
            chosen.units = (int) number(request, "numberOfUnits");
            chosen.unitCost = rateCard.get("unitCost").getAsLong();
            tasks.add(chosen);
        }
        if (tasks.isEmpty()) {
            return refused(400, "Choose at least one task");
        }
        booking.tasks.clear();
        booking.tasks.addAll(tasks);
        booking.step = "ADDING_TASKS";
        return ok(bookingReply(booking));
    }

    /** The address, a slot still free on an offered day, and the answers to the mandatory questions. */
    private Reply confirmAddress(Booking booking, JsonObject params) {
        String address = string(params, "address");
        if (booking.tasks.isEmpty() || address == null || address.trim().isEmpty() || "null".equals(address)) {
            return refused(400, "The booking needs its tasks and an address");
        }
        long date = number(params, "serviceDate");
        String start = string(params, "slotStartTime");
        boolean free = false;
        for (JsonElement day : slots(booking.catId, booking)) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("timeSlots")) {
                JsonObject time = slot.getAsJsonObject();
                free |= day.getAsJsonObject().get("date").getAsLong() == date
                        && time.get("slotStartTime").getAsString().equals(start) && !time.get("inactive").getAsBoolean();
            }
        }
        if (!free) {
            return refused(409, "The slot is no longer available");
        }
        Map<Long, List<String>> answers = answers(booking.catId, params.get("questions"));
        for (JsonElement question : category(booking.catId).getAsJsonArray("questions")) {
            long id = question.getAsJsonObject().get("questionId").getAsLong();
            if (question.getAsJsonObject().get("mandatory").getAsBoolean() && !answers.containsKey(id)) {
                return refused(400, "Please answer: " + question.getAsJsonObject().get("questionDescription").getAsString());
            }
        }
        booking.address = address.trim();
        booking.description = string(params, "consumerTaskDescription");
        booking.serviceDate = date;
        booking.slotStartTime = start;
        booking.slotEndTime = string(params, "slotEndTime");
        booking.answers.clear();
        booking.answers.putAll(answers);
        booking.step = "ADDRESS_CONFIRMATION";
        return ok(bookingReply(booking));
    }

    /** The answers sent as {categoryQuestions, subCategoryQuestions, taskQuestions: [{id, questions}]}. */
    private Map<Long, List<String>> answers(long catId, JsonElement request) {
        Map<Long, String> texts = new LinkedHashMap<>();
        for (JsonElement question : category(catId).getAsJsonArray("questions")) {
            JsonArray options = question.getAsJsonObject().getAsJsonArray("answers");
            if (options != null) {
                options.forEach(a -> texts.put(a.getAsJsonObject().get("answerId").getAsLong(), a.getAsJsonObject().get("answer").getAsString()));
            }
        }
        Map<Long, List<String>> answers = new LinkedHashMap<>();
        if (request != null && request.isJsonPrimitive()) {
            request = JsonParser.parseString(request.getAsString());
        }
        if (request == null || !request.isJsonObject()) {
            return answers;
        }
        for (Map.Entry<String, JsonElement> group : request.getAsJsonObject().entrySet()) {
            for (JsonElement category : group.getValue().getAsJsonArray()) {
                for (JsonElement detail : category.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject answer = detail.getAsJsonObject();
                    String text = answer.has("answer") ? string(answer, "answer") : texts.get(number(answer, "answerId"));
                    answers.computeIfAbsent(number(answer, "questionId"), id -> new ArrayList<>()).add(text);
                }
            }
        }
        return answers;
    }

    /**
     * The discount a coupon gives on the booking's total, or the refusal: an unknown code, a
     * category it is not for, or a total below its minimum.
     */
    private Object discount(Booking booking, String code) {
        JsonObject coupon = code == null ? null : coupons.getAsJsonObject(code.trim().toUpperCase(Locale.ENGLISH));
        if (booking == null || coupon == null) {
            return error(200, 601, "Invalid coupon code");
        }
        JsonArray only = coupon.getAsJsonArray("categories");
        if (only != null && !only.contains(new JsonPrimitive(booking.catId))) {
            return error(200, 602, "This coupon is not valid for this service");
        }
        long total = booking.total();
        if (coupon.has("minAmount") && total < coupon.get("minAmount").getAsLong()) {
            return error(200, 603, "This coupon needs a booking of " + coupon.get("minAmount").getAsLong() + " or more");
        }
        long discount = "PERCENT".equals(coupon.get("discountType").getAsString())
                ? total * coupon.get("value").getAsLong() / 100 : coupon.get("value").getAsLong();
        if (coupon.has("maxDiscount")) {
            discount = Math.min(discount, coupon.get("maxDiscount").getAsLong());
        }
        return Math.min(discount, total);
    }

    private Reply verifyCoupon(Call call) {
        JsonObject params = params(call);
        String code = string(params, "couponCode");
        Object discount = discount(booking(params), code);
        if (discount instanceof Reply) {
            return (Reply) discount;
        }
        JsonObject coupon = coupons.getAsJsonObject(code.trim().toUpperCase(Locale.ENGLISH));
        JsonObject data = new JsonObject();
        data.addProperty("couponId", coupon.get("couponId").getAsLong());
        data.addProperty("discount", (Long) discount);
        data.add("discountText", coupon.get("discountText"));
        data.add("discountTerms", coupon.get("discountTerms"));
        return ok(data);
    }

    private Reply applyCoupon(Call call) {
        JsonObject params = params(call);
        Booking booking = booking(params);
        String code = string(params, "couponCode");
        Object discount = discount(booking, code);
        if (discount instanceof Reply) {
            return (Reply) discount;
        }
        booking.couponCode = code.trim().toUpperCase(Locale.ENGLISH);
        booking.discount = (Long) discount;
        JsonObject data = new JsonObject();
        data.addProperty("bookingId", booking.bookingId);
        data.addProperty("discount", booking.discount);
        data.addProperty("couponId", coupons.getAsJsonObject(booking.couponCode).get("couponId").getAsLong());
        return ok(data);
    }

    /** The accepted step follows the address step, once the booking's phone was verified by OTP. */
    private Reply updateStep(Call call) {
        JsonObject params = params(call);
        Booking booking = booking(params);
        String step = string(params, "currentStep");
        if (booking == null) {
            return refused(404, "No such booking");
        }
        if ("BOOKING_ACCEPTED".equals(step) && booking.serviceDate == 0) {
            return refused(409, "The booking has no address and slot yet");
        }
        booking.step = step;
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Reply.json(reply);
    }

    /**
     * Confirms the booking when its phone number is verified: the jwt of a consumer verified with
     * that number, or the booking accepted after its OTP. Otherwise error 175 asks for the OTP.
     */
    private Reply verifyUser(Call call) {
        JsonObject params = params(call);
        String number = string(params, "bookingNumber");
        Booking booking = bookings.values().stream().filter(b -> b.bookingNumber.equals(number)).findFirst().orElse(null);
        if (booking == null || booking.serviceDate == 0 || !booking.mobileNumber.equals(string(params, "phoneNumber"))) {
            return error(400, 177, "No such booking for this number");
        }
        VerificationEndpoints.Consumer consumer = backend.area(VerificationEndpoints.class).consumers.get(booking.mobileNumber);
        String jwt = string(params, "jwt");
        if (!"BOOKING_ACCEPTED".equals(booking.step) && (consumer == null || jwt == null || !jwt.equals(consumer.jwt))) {
            return error(400, 175, "Please verify your phone number");
        }
        booking.confirmed = true;
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return ok(data);
    }
}
