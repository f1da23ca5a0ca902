/*
 * Stores analytics events in SQLite and reads them back per provider. Each event becomes one row
 * in the events table, holding Gson JSON for the event, session data and annotations. It also gets
 * one providers_events_map row per provider id that points at that row's id. Reads join the map to
 * events, filter on provider_id and rebuild each AnalyticsEvent from the JSON columns. Writes run
 * in transactions on the shared database from AnalyticsSQLiteHelper and are synchronized on the
 * single instance; no method closes the database. Clearing deletes only map rows and leaves the
 * events rows in place.
 */
package com.lannovel.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class EventDatabaseHelper {

    /**
     * getEvents treats any limit that is not above zero as unlimited, so -1 reads every matching
     * row.
     */
    public static final int NO_LIMIT = -1;

    private static final String TAG = EventDatabaseHelper.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EventDatabaseHelper sInstance;

    private Gson mGson = new Gson();

    private AnnotationTypeAdapter mAnnotationTypeAdapter = new AnnotationTypeAdapter();

    private Context mContext;

    private EventDatabaseHelper(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static EventDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns false when any insert throws; the transaction is then rolled back, so neither the
     * event row nor any of its map rows persist.
     */
    public synchronized boolean insertEvent(AnalyticsEvent analyticsEvent, String... providerIds) {
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        boolean success = true;

        try {
            // The returned row id becomes the event_id of every map row, which is the value the
            // EventQuery join matches against events._id.
            long eventId = SQLiteInstrumentation.insert((SQLiteDatabase)db, "events", null, getEventsContentValues(analyticsEvent));

            // With a null providerIds array no map rows are written, and the event row cannot be
            // reached through the provider-filtered join.
            ContentValues[] contentValuesArray = getProviderEventMapContentValues(providerIds, eventId);

            for (ContentValues contentValues : contentValuesArray) {
                SQLiteInstrumentation.insert((SQLiteDatabase)db, "providers_events_map", null, contentValues);
            }
            // Without this call, endTransaction rolls back everything inserted above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            success = false;
        } finally {
            db.endTransaction();
            /* Do NOT Close the database */
        }

        return success;
    }

    /**
     * All or nothing: one transaction covers the whole batch. For example, three events and two
     * providers give three events rows and six map rows, and the method returns 3. If any insert
     * throws, nothing is stored and it returns 0, which is also the result for null or empty
     * input.
     */
    public synchronized int insertEvents(Collection<? extends AnalyticsEvent> analyticsEvents, String... providerIds) {
        if (analyticsEvents == null || analyticsEvents.isEmpty()) {
            return 0;
        }

        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();

        try {
            for (AnalyticsEvent analyticsEvent : analyticsEvents) {
                long eventId = SQLiteInstrumentation.insert((SQLiteDatabase)db, "events", null, getEventsContentValues(analyticsEvent));

                ContentValues[] contentValuesArray = getProviderEventMapContentValues(providerIds, eventId);

                for (ContentValues contentValues : contentValuesArray) {
                    SQLiteInstrumentation.insert((SQLiteDatabase)db, "providers_events_map", null, contentValues);
                }

            }
            db.setTransactionSuccessful();
            // Set only after the commit is marked, so an exception earlier leaves count at 0.
            count = analyticsEvents.size();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            /* Do NOT Close the database */
        }
        return count;
    }

    /**
     * Returns one event per map row for providerId, never null. A positive limit becomes the SQL
     * LIMIT string, so 50 becomes "50". A limit of 0 or NO_LIMIT uses the overload without a
     * limit.
     */
    public Collection<AnalyticsEvent> getEvents(String providerId, int limit) {

        List<AnalyticsEvent> analyticsEvents = null;
        Cursor cursor = null;
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (limit > 0) {
            cursor = SQLiteInstrumentation.query((SQLiteDatabase)db,
                    EventQuery.TABLE,
                    EventQuery.PROJECTION,
                    EventQuery.SELECTION_PROVIDER_ID,
                    new String[]{providerId},
                    null,
                    null,
                    null,
                    String.valueOf(limit));
        } else {
            cursor = SQLiteInstrumentation.query((SQLiteDatabase)db,
                    EventQuery.TABLE,
                    EventQuery.PROJECTION,
                    EventQuery.SELECTION_PROVIDER_ID,
                    new String[]{providerId},
                    null,
                    null,
                    null);
        }

        if (cursor != null) {
            analyticsEvents = new ArrayList<>();
            // Placing the cursor before the first row lets the moveToNext loop start at row 0.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                AnalyticsEvent analyticsEvent = getAnalyticsEvent(cursor);
                analyticsEvents.add(analyticsEvent);
            }
            /* Do NOT Close the database */
            cursor.close();
        }
        return analyticsEvents == null ? Collections.<AnalyticsEvent>emptyList() : analyticsEvents;
    }

    /**
     * Counts rows of the joined query across every provider, so an event linked to two providers
     * contributes two rows.
     */
    public int getEventsCount() {
        int count = 0;
        Cursor cursor = null;
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = SQLiteInstrumentation.query((SQLiteDatabase)db,
                EventQuery.TABLE,
                EventQuery.PROJECTION,
                null,
                null,
                null,
                null,
                null);

        if (cursor != null) {
            count = cursor.getCount();
            /* Do NOT Close the database */
            cursor.close();
        }
        return count;
    }

    /**
     * Deletes every map row for every provider but leaves events rows. Returns the number of map
     * rows removed, or 0 if the delete threw.
     */
    public synchronized int clearEvents() {
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = 0;
        db.beginTransaction();

        try {
            count = SQLiteInstrumentation.delete((SQLiteDatabase)db, "providers_events_map", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            /* Do NOT Close the database */
        }

        return count;
    }

    /**
     * Same as clearEvents() but limited to one provider's map rows; the events rows and other
     * providers' links stay.
     */
    public synchronized int clearEvents(String providerId) {
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = 0;
        db.beginTransaction();

        try {
            count = SQLiteInstrumentation.delete((SQLiteDatabase)db, "providers_events_map", "provider_id=?", new String[]{providerId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            /* Do NOT Close the database */
        }

        return count;
    }

    /**
     * Removes only the links between providerId and the given events. The selection is built for
     * eventIds.length placeholders, and the argument array is built from providerId and the event
     * ids, so its order has to match that selection. Null or empty input returns 0 without
     * touching the database.
     */
    public synchronized int clearEvents(Collection<? extends AnalyticsEvent> analyticsEvents, String providerId) {

        if (analyticsEvents == null || analyticsEvents.isEmpty()) {
            return 0;
        }
        String[] eventIds = DatabaseUtils.getEventIds(analyticsEvents);
        AnalyticsSQLiteHelper dbHelper = AnalyticsSQLiteHelper.getInstance(mContext);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = 0;
        db.beginTransaction();

        try {
            String selection = DatabaseUtils.getProviderIDEventsSelection(eventIds.length);
            String[] selectionArgs = DatabaseUtils.newArray(new String[]{providerId}, eventIds);
            count = SQLiteInstrumentation.delete((SQLiteDatabase)db, "providers_events_map", selection, selectionArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            /* Do NOT Close the database */
        }

        return count;
    }

    /**
     * Reads the cursor's current row through the EventQuery indices. Empty or null session data
     * and annotations columns are passed to the builder as null.
     */
    private AnalyticsEvent getAnalyticsEvent(Cursor cursor) {

        Event event = mGson.fromJson(cursor.getString(EventQuery.INDEX_EVENTS), Event.class);
        String sessionId = cursor.getString(EventQuery.INDEX_SESSION_ID);
        String sessionDataString = cursor.getString(EventQuery.INDEX_SESSION_DATA);

        Map<String, String> sessionData;

        if (!TextUtils.isEmpty(sessionDataString)) {
            // An anonymous TypeToken keeps the Map<String, String> generic type, which Gson needs
            // to parse into a typed map.
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            sessionData = mGson.fromJson(sessionDataString, type);
        } else {
            sessionData = null;
        }

        Annotation[] annotations = null;
        String annotationString = cursor.getString(EventQuery.INDEX_ANNOTATIONS);
        if (!TextUtils.isEmpty(annotationString)) {
            Map<Class<? extends Annotation>, String> annotationMap = mAnnotationTypeAdapter.fromJsonString(annotationString);
            annotations = Utils.getDeserializedAnnotations(annotationMap);
        }

        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(event, sessionId)
                .setSessionData(sessionData)
                .setAnnotations(annotations);

        return builder.build();
    }

    /**
     * Builds the events row. The event_id column stores the event's own id, which is separate from
     * the _id row id that the join uses.
     */
    private ContentValues getEventsContentValues(AnalyticsEvent analyticsEvent) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event", mGson.toJson(analyticsEvent.getEvent()));
        contentValues.put("event_id", analyticsEvent.getEvent().getEventId());
        contentValues.put("session_id", analyticsEvent.getSessionId());
        contentValues.put("session_data", mGson.toJson(analyticsEvent.getSessionData()));
        contentValues.put("annotations", mAnnotationTypeAdapter.toJsonString(Utils.getSerializedAnnotationMap(analyticsEvent.getAnnotations())));
        return contentValues;
    }

    /**
     * Builds one map row per provider id, in array order. A duplicate id produces a duplicate map
     * row, and a null array gives an empty array so the caller's loop does nothing.
     */
    private ContentValues[] getProviderEventMapContentValues(String[] providerIds, long eventId) {
        if (providerIds == null) {
            return new ContentValues[0];
        }
        ContentValues[] contentValuesArray = new ContentValues[providerIds.length];
        for (int i = 0; i < contentValuesArray.length; i++) {
            contentValuesArray[i] = new ContentValues();
            contentValuesArray[i].put("event_id", eventId);
            contentValuesArray[i].put("provider_id", providerIds[i]);
        }
        return contentValuesArray;
    }

    /**
     * Each INDEX_* value must equal its column's position in PROJECTION; for example,
     * INDEX_SESSION_DATA = 3 reads "session_data". Reordering PROJECTION requires updating the
     * indices.
     */
    interface EventQuery {
        /**
         * LEFT OUTER JOIN keeps map rows whose event row is absent; those rows come back with null
         * event columns.
         */
        String TABLE = "providers_events_map LEFT OUTER JOIN events ON providers_events_map.event_id=events._id";
        String[] PROJECTION = {
                "events._id",
                "event",
                "session_id",
                "session_data",
                "annotations",
                "provider_id"
        };
        String SELECTION_PROVIDER_ID = "provider_id=?";

        int INDEX_EVENT_ID = 0;
        int INDEX_EVENTS = 1;
        int INDEX_SESSION_ID = 2;
        int INDEX_SESSION_DATA = 3;
        int INDEX_ANNOTATIONS = 4;
        int INDEX_PROVIDER_ID = 5;
    }
}
