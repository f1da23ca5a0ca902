/*
 * Static helpers that build the SQL selection and its argument array for querying one provider's
 * records of a given set of events.
 */
package com.lannovel.android.analytics;

import java.util.Collection;

/**
 * Selections over the providers_events_map LEFT OUTER JOIN events tables, and their arguments.
 */
final class DatabaseUtils {

    private DatabaseUtils() {
    }

    static String[] getEventIds(Collection<? extends AnalyticsEvent> events) {
        String[] ids = new String[events.size()];
        int i = 0;
        for (AnalyticsEvent event : events) {
            ids[i++] = event.getEvent().getEventId();
        }
        return ids;
    }

    /**
     * The provider id placeholder first, then count event id placeholders.
     */
    static String getProviderIDEventsSelection(int count) {
        StringBuilder selection = new StringBuilder("provider_id=? AND ")
                .append(AnalyticsSQLiteHelper.QualifiedNames.EVENT_EVENT_ID).append(" IN (");
        // For count 3 the result is "provider_id=? AND " + EVENT_EVENT_ID + " IN (?,?,?)", one
        // placeholder per event id.
        for (int i = 0; i < count; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        return selection.append(')').toString();
    }

    /**
     * Keeps first's elements ahead of second's, so passing the provider id first and
     * getEventIds(...) second matches that selection's placeholder order.
     */
    static String[] newArray(String[] first, String[] second) {
        String[] joined = new String[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
