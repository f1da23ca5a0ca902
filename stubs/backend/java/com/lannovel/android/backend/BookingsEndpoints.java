/* Stand-in server endpoints (see Backend) for my bookings: list, details, cancel, reschedule, feedback. */
package com.lannovel.android.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovel.android.backend.Backend.Call;
import com.lannovel.android.backend.Backend.Reply;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A consumer's bookings: those made through the book-now flow (BookNowEndpoints) and the earlier
 * ones bookings-history.json holds, found by the jwt of the consumer whose number made them. A
 * booking's status follows from what happened to it: not yet confirmed (Incomplete), cancelled,
 * its slot to come (Booked), under way (Started) or over (Completed). Cancelling, rescheduling to a
 * slot the book-now server still offers, and rating a completed booking are kept per booking.
 */
public final class BookingsEndpoints {

    /** What happened to a booking after it was made. */
    public static final class State {
        /** Epoch seconds: the history's date, else when the booking was made. */
        public long createdOn;
        public boolean cancelled;
        public String comment;
        public float rating;
        public String feedback;
    }

    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    /** The earlier bookings, by bookingId. */
    public final Map<Long, BookNowEndpoints.Booking> history = new LinkedHashMap<>();
    public final Map<Long, State> states = new ConcurrentHashMap<>();
    private final JsonObject categories = Backend.data("booknow-categories.json").getAsJsonObject();
    private final Backend backend;

    BookingsEndpoints(Backend backend) {
        this.backend = backend;
        LocalDate today = LocalDate.now();
        for (JsonElement element : Backend.data("bookings-history.json").getAsJsonObject().getAsJsonArray("bookings")) {
            JsonObject seed = element.getAsJsonObject();
            BookNowEndpoints.Booking booking = Backend.GSON.fromJson(seed, BookNowEndpoints.Booking.class);
            booking.serviceDate = millis(today.minusDays(seed.get("daysAgo").getAsLong()));
            booking.confirmed = true;
            history.put(booking.bookingId, booking);
            State state = state(booking);
            state.createdOn = booking.serviceDate / 1000 - seed.get("bookedDaysBefore").getAsLong() * 24 * 3600;
            state.cancelled = seed.has("cancelComment");
            state.comment = seed.has("cancelComment") ? seed.get("cancelComment").getAsString() : null;
        }
        backend.on("/services/v1/booknow/getbookings", this::bookings);
        backend.on("/services/v1/booknow/bookingdetails", this::details);
        backend.on("/services/v1/booknow/booking/cancel", this::cancel);
        backend.on("/services/v1/booknow/booking/reschedule", this::reschedule);
        backend.on("/services/v1/booknow/booking/collectFeedback", this::collectFeedback);
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private State state(BookNowEndpoints.Booking booking) {
        return states.computeIfAbsent(booking.bookingId, id -> {
            State state = new State();
            state.createdOn = booking.createdOn;
            return state;
        });
    }

    private List<BookNowEndpoints.Booking> all() {
        List<BookNowEndpoints.Booking> all = new ArrayList<>(history.values());
        all.addAll(backend.area(BookNowEndpoints.class).bookings.values());
        return all;
    }

    private BookNowEndpoints.Booking booking(long bookingId) {
        BookNowEndpoints.Booking booking = history.get(bookingId);
        return booking != null ? booking : backend.area(BookNowEndpoints.class).bookings.get(bookingId);
    }

    /** The number of the consumer this jwt was given to, or null. */
    private String mobile(String jwt) {
        for (Map.Entry<String, VerificationEndpoints.Consumer> consumer : backend.area(VerificationEndpoints.class).consumers.entrySet()) {
            if (jwt != null && jwt.equals(consumer.getValue().jwt)) {
                return consumer.getKey();
            }
        }
        return null;
    }

    /** The request's values: the JSON body of a POST, else the query. */
    private static JsonObject params(Call call) {
        JsonObject params = call.json();
        call.query.forEach(params::addProperty);
        return params;
    }

    private static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject params, String key) {
        String value = string(params, key);
        return value == null || !value.matches("-?\\d+") ? 0 : Long.parseLong(value);
    }

    /** The slot's start and end on the booking's day, in epoch milliseconds. */
    private static long at(BookNowEndpoints.Booking booking, String time) {
        LocalDate day = Instant.ofEpochMilli(booking.serviceDate).atZone(ZoneId.systemDefault()).toLocalDate();
        return day.atTime(LocalTime.parse(time, SLOT_TIME)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String status(BookNowEndpoints.Booking booking) {
        long now = System.currentTimeMillis();
        if (!booking.confirmed) {
            return "Incomplete";
        }
        if (state(booking).cancelled) {
            return "Cancelled";
        }
        if (now >= at(booking, booking.slotEndTime)) {
            return "Completed";
        }
        return now >= at(booking, booking.slotStartTime) ? "Started" : "Booked";
    }

    private static JsonObject task(BookNowEndpoints.Task task) {
        JsonObject model = new JsonObject();
        model.addProperty("taskId", task.taskId);
        model.addProperty("taskName", task.taskName);
        model.addProperty("numberOfUnits", task.units);
        model.addProperty("unitCost", task.unitCost);
        model.addProperty("taskTotalCost", task.units * task.unitCost);
        return model;
    }

    /** The category's own tasks, and its sub-categories with theirs, as the booking holds them. */
    private JsonObject tasks(BookNowEndpoints.Booking booking) {
        JsonObject category = categories.getAsJsonObject(String.valueOf(booking.catId));
        JsonArray own = new JsonArray();
        JsonArray subCategories = new JsonArray();
        for (BookNowEndpoints.Task task : booking.tasks) {
            JsonObject sub = null;
            for (JsonElement element : category.getAsJsonArray("subCategories")) {
                for (JsonElement offered : element.getAsJsonObject().getAsJsonArray("taskDetails")) {
                    sub = offered.getAsJsonObject().get("id").getAsLong() == task.taskId ? element.getAsJsonObject() : sub;
                }
            }
            if (sub == null) {
                own.add(task(task));
                continue;
            }
            JsonObject group = null;
            for (JsonElement added : subCategories) {
                group = added.getAsJsonObject().get("id").equals(sub.get("id")) ? added.getAsJsonObject() : group;
            }
            if (group == null) {
                group = new JsonObject();
                group.add("id", sub.get("id"));
                group.add("categoryName", sub.get("categoryName"));
                group.add("taskDetails", new JsonArray());
                subCategories.add(group);
            }
            group.getAsJsonArray("taskDetails").add(task(task));
        }
        JsonObject tasks = new JsonObject();
        tasks.add("subCategories", subCategories);
        tasks.add("taskDetails", own);
        return tasks;
    }

    private static String name(String dataFile, String listKey, String idKey, long id, String nameKey) {
        for (JsonElement element : Backend.data(dataFile).getAsJsonObject().getAsJsonArray(listKey)) {
            if (element.getAsJsonObject().get(idKey).getAsLong() == id) {
                return element.getAsJsonObject().get(nameKey).getAsString();
            }
        }
        return null;
    }

    /** A booking as the app's DashboardBooknowModel reads it (dates in epoch seconds). */
    private JsonObject model(BookNowEndpoints.Booking booking) {
        JsonObject model = new JsonObject();
        model.addProperty("id", booking.bookingId);
        model.addProperty("bookingNumber", booking.bookingNumber);
        model.addProperty("bookingStep", booking.step);
        model.addProperty("servicingStatus", status(booking));
        model.addProperty("servicingCatId", booking.catId);
        model.addProperty("babelCityId", booking.cityId);
        model.addProperty("servicingCityId", booking.cityId);
        model.addProperty("servicingLocalityId", booking.localityId);
        model.addProperty("catName", categories.getAsJsonObject(String.valueOf(booking.catId)).get("name").getAsString());
        model.addProperty("cityName", name("core-cities.json", "cities", "babelCityId", booking.cityId, "cityName"));
        model.addProperty("localityName", name("search-localities.json", "localities", "id", booking.localityId, "location"));
        model.addProperty("consumerName", booking.consumerName);
        model.addProperty("address", booking.address);
        model.addProperty("consumerTaskDescription", booking.description);
        model.addProperty("servicingDate", booking.serviceDate / 1000);
        model.addProperty("slotStartTime", booking.slotStartTime);
        model.addProperty("slotEndTime", booking.slotEndTime);
        model.addProperty("createdOn", state(booking).createdOn);
        model.addProperty("totalCost", booking.payable());
        model.addProperty("comment", state(booking).comment);
        model.add("tasks", tasks(booking));
        return model;
    }

    private static Reply refused(int status, String message) {
        return Reply.status(status, Backend.error(message));
    }

    /** The consumer's bookings, newest first. */
    private Reply bookings(Call call) {
        String mobile = mobile(string(params(call), "jwt"));
        if (mobile == null) {
            return refused(401, "Please sign in again");
        }
        List<BookNowEndpoints.Booking> mine = new ArrayList<>();
        for (BookNowEndpoints.Booking booking : all()) {
            if (mobile.equals(booking.mobileNumber)) {
                mine.add(booking);
            }
        }
        mine.sort(Comparator.comparingLong((BookNowEndpoints.Booking b) -> state(b).createdOn).thenComparingLong(b -> b.bookingId).reversed());
        JsonArray list = new JsonArray();
        mine.forEach(booking -> list.add(model(booking)));
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("bookings", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.addProperty("version", "1");
        reply.add("data", data);
        return Reply.json(reply);
    }

    private Reply details(Call call) {
        JsonObject params = params(call);
        String mobile = mobile(string(params, "jwt"));
        for (BookNowEndpoints.Booking booking : all()) {
            if (mobile != null && mobile.equals(booking.mobileNumber) && booking.bookingNumber.equals(string(params, "bookingNumber"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("success", "true");
                reply.add("data", model(booking));
                return Reply.json(reply);
            }
        }
        return refused(404, "No such booking");
    }

    /** A booking whose slot is still to come can be cancelled, with the consumer's comment. */
    private Reply cancel(Call call) {
        JsonObject params = params(call);
        BookNowEndpoints.Booking booking = booking(number(params, "bookingId"));
        if (booking == null) {
            return refused(404, "No such booking");
        }
        JsonObject reply = new JsonObject();
        boolean cancelled = "Booked".equals(status(booking));
        if (cancelled) {
            state(booking).cancelled = true;
            state(booking).comment = string(params, "comments");
        }
        reply.addProperty("cancelled", cancelled);
        reply.addProperty("message", cancelled ? "Your booking is cancelled" : "This booking can no longer be cancelled");
        return Reply.json(reply);
    }

    /** To a slot the book-now server offers and has free on that day. */
    private Reply reschedule(Call call) throws Exception {
        JsonObject params = params(call);
        BookNowEndpoints.Booking booking = booking(number(params, "bookingId"));
        if (booking == null) {
            return refused(404, "No such booking");
        }
        long date = number(params, "serviceDate");
        String start = string(params, "slotStartTime");
        String end = null;
        URL slots = new URL(backend.url() + "/services/v1/booknow/dateTimeSlots?catId=" + booking.catId);
        try (InputStreamReader in = new InputStreamReader(slots.openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement day : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("timeSlots")) {
                    JsonObject time = slot.getAsJsonObject();
                    if (day.getAsJsonObject().get("date").getAsLong() == date && time.get("slotStartTime").getAsString().equals(start)
                            && !time.get("inactive").getAsBoolean()) {
                        end = time.get("slotEndTime").getAsString();
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        boolean rescheduled = "Booked".equals(status(booking)) && end != null;
        if (rescheduled) {
            booking.serviceDate = date;
            booking.slotStartTime = start;
            booking.slotEndTime = end;
        }
        reply.addProperty("rescheduled", rescheduled);
        reply.addProperty("message", rescheduled ? "Your booking is rescheduled" : "This slot is not available");
        return Reply.json(reply);
    }

    /** A completed booking's rating (one to five) and comment. */
    private Reply collectFeedback(Call call) {
        JsonObject params = params(call);
        BookNowEndpoints.Booking booking = booking(number(params, "bookingId"));
        float rating = string(params, "rating") == null ? 0 : Float.parseFloat(string(params, "rating"));
        boolean success = booking != null && "Completed".equals(status(booking)) && rating >= 1 && rating <= 5;
        if (success) {
            state(booking).rating = rating;
            state(booking).feedback = string(params, "feedback");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        return Reply.json(reply);
    }
}
