/*
 * Holds one id, fixed when the manager is created, and a map of attributes guarded by the
 * instance's lock so setters and readers on different threads do not race.
 */
package com.lannovel.android.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The analytics session: an id for this run of the app and its attributes (such as utm_source),
 * which are stored with each event tracked in it.
 */
public class SessionManager {

    private final String sessionId = UUID.randomUUID().toString();
    private final Map<String, String> attributes = new HashMap<>();

    public String getSessionId() {
        return sessionId;
    }

    public synchronized String getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * A null value is stored like any other, and getAttribute then returns null, the same as for a
     * missing key.
     */
    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * A copy, so an event keeps the attributes it was tracked with.
     */
    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
