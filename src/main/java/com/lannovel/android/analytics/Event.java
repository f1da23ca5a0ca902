/*
 * A named occurrence given a fresh random UUID as its id, so two events with the same name still
 * have different ids.
 */
package com.lannovel.android.analytics;

import java.util.UUID;

/**
 * Something that happened, by name. Each event gets its own id; both are stored as JSON with it.
 */
public class Event {

    private String eventId;
    private String name;

    public Event(String name) {
        this.eventId = UUID.randomUUID().toString();
        this.name = name;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }
}
