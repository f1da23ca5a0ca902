/*
 * Reads and rewrites per-provider dispatch records for analytics events stored in SQLite, fetching
 * the database from AnalyticsSQLiteHelper on every call. Queries join events to
 * providers_events_map to dispatch_state, filter by state and optionally provider, and rebuild
 * AnalyticsEvent objects from the stored JSON columns through getAnalyticsEvent. Write methods
 * delete or update dispatch_state rows inside their own transaction, pick target rows through a
 * subquery on the mapping table, and are synchronized on the helper instance, while the reading
 * methods are not. A write that throws is swallowed and rolled back, and its returned count stays
 * zero.
 */
package com.lannovel.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Provides a set of helper methods for access to the
 * analytics dispatch state records.
 */
final class DispatchDatabaseHelper {

    /* package */interface DispatchQuery {

        /**
         * Column order must match the INDEX_ constants below; for example INDEX_SESSION_DATA is 4
         * because session_data is the fifth entry. Both _id columns are table-qualified because
         * events and providers_events_map each have one.
         */
        String[] PROJECTION = {
                "events._id",
                "providers_events_map._id",
                "event",
                "session_id",
                "session_data",
                "annotations",
                "provider_id",
                "dispatch_state",
                "retry_count",
        };

        /**
         * Left joins keep events with no provider mapping or no dispatch record, filling the
         * missing side with nulls; a filter on dispatch_state or provider_id then drops those
         * rows, since a null never equals a bound argument.
         */
        String TABLE = "events"
                + " LEFT OUTER JOIN providers_events_map"
                + " ON events._id =providers_events_map.event_id"
                + " LEFT OUTER JOIN dispatch_state"
                + " ON providers_events_map._id = dispatch_state.event_provider_id";

        /**
         * Dispatch records whose provider-event mapping matches the WHERE clause that follows; the
         * caller closes it with ")".
         */
        String SELECTION_EVENT_PROVIDER_IN =
                "event_provider_id IN (SELECT providers_events_map._id FROM providers_events_map"
                        + " LEFT OUTER JOIN events ON providers_events_map.event_id=events._id WHERE ";

        String SELECTION_PROVIDER_ID =
                "provider_id=?";

        String SELECTION_DISPATCH_STATE =
                "dispatch_state=?";

        /**
         * Binds the provider first and the state second, so argument arrays must list providerID
         * before the state name.
         */
        String SELECTION_PROVIDER_ID_DISPATCH_STATE =
                "provider_id=? AND dispatch_state=?";

        /**
         * Positions into PROJECTION read by getAnalyticsEvent; changing the order on one side
         * without the other makes it read the wrong column.
         */
        int INDEX_EVENT_ID          = 0;
        int INDEX_EVENT_PROVIDER_MAP_ID = 1;
        int INDEX_EVENTS            = 2;
        int INDEX_SESSION_ID        = 3;
        int INDEX_SESSION_DATA      = 4;
        int INDEX_ANNOTATIONS       = 5;
        int INDEX_PROVIDER_ID       = 6;
        int INDEX_DISPATCH_STATE    = 7;
        int INDEX_RETRY_COUNT       = 8;

    }

    /**
     * Kept so each call can fetch AnalyticsSQLiteHelper.getInstance instead of holding a database
     * reference.
     */
    private Context     mContext;
    /**
     * Reused by getAnalyticsEvent to parse the event and session_data JSON columns.
     */
    private Gson        mGson;
    private AnnotationTypeAdapter mAnnotationTypeAdapter;

    public DispatchDatabaseHelper(Context context) {
        mGson = new Gson();
        mAnnotationTypeAdapter = new AnnotationTypeAdapter();
        mContext = context;
    }

    /**
     * Returns the joined rows whose dispatch record is in the given state, up to limit rows; a
     * limit of zero or less means no limit. Each row becomes one AnalyticsEvent, so an event
     * mapped to two providers that are both in that state appears twice.
     */
    public final Collection<AnalyticsEvent> getEvents(
            DispatchStateManager.DispatchState dispatchState, int limit) {

        Cursor cursor;

        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getReadableDatabase();

        // The query overload takes the limit as a string, hence the conversion; the else branch
        // calls the overload without a limit clause.
        if (limit > 0) {
            cursor = db.query(
                    DispatchQuery.TABLE,
                    DispatchQuery.PROJECTION,
                    DispatchQuery.SELECTION_DISPATCH_STATE,
                    new String[] {
                            dispatchState.name()
                    },
                    null,
                    null,
                    null,
                    String.valueOf(limit));
        } else {
            cursor = db.query(
                    DispatchQuery.TABLE,
                    DispatchQuery.PROJECTION,
                    DispatchQuery.SELECTION_DISPATCH_STATE,
                    new String[] {
                            dispatchState.name()
                    },
                    null,
                    null,
                    null);
        }

        // A null cursor yields an immutable empty list, while a query with no rows yields an empty
        // mutable ArrayList.
        if (cursor == null) {
            return Collections.emptyList();
        } else {
            Collection<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
            // Rewinds to before the first row so the first moveToNext lands on row 0.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                events.add(getAnalyticsEvent(cursor));
            }
            cursor.close();
            return events;
        }
    }

    /**
     * Same scan as the state-only getEvents, narrowed to one provider; the arguments bind
     * providerID and then the state name to SELECTION_PROVIDER_ID_DISPATCH_STATE.
     */
    public final Collection<AnalyticsEvent> getEvents(
            String providerID, DispatchStateManager.DispatchState dispatchState, int limit) {

        Cursor cursor;

        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getReadableDatabase();

        if (limit > 0) {
            cursor = db.query(
                    DispatchQuery.TABLE,
                    DispatchQuery.PROJECTION,
                    DispatchQuery.SELECTION_PROVIDER_ID_DISPATCH_STATE,
                    new String[] {
                            providerID, dispatchState.name()
                    },
                    null,
                    null,
                    null,
                    String.valueOf(limit));
        } else {
            cursor = db.query(
                    DispatchQuery.TABLE,
                    DispatchQuery.PROJECTION,
                    DispatchQuery.SELECTION_PROVIDER_ID_DISPATCH_STATE,
                    new String[] {
                            providerID, dispatchState.name()
                    },
                    null,
                    null,
                    null);
        }

        if (cursor == null) {
            return Collections.emptyList();
        } else {
            Collection<AnalyticsEvent> events = new ArrayList<AnalyticsEvent>();
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                events.add(getAnalyticsEvent(cursor));
            }
            cursor.close();
            return events;
        }
    }

    /**
     * Counts by running the same query as the state-only getEvents with no limit and reading the
     * cursor size, so it equals the number of events that call would return; a null cursor gives
     * 0.
     */
    public final int getCount(DispatchStateManager.DispatchState dispatchState) {
        int count = 0;

        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getReadableDatabase();

        Cursor c = db.query(
                DispatchQuery.TABLE,
                DispatchQuery.PROJECTION,
                DispatchQuery.SELECTION_DISPATCH_STATE,
                new String[] {
                        dispatchState.name()
                },
                null,
                null,
                null);
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        return count;
    }

    /**
     * Provider-narrowed counterpart of the count above, using the same selection and argument
     * order as the provider overload of getEvents.
     */
    public final int getCount(String providerID, DispatchStateManager.DispatchState dispatchState) {
        int count = 0;

        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getReadableDatabase();

        Cursor c = db.query(
                DispatchQuery.TABLE,
                DispatchQuery.PROJECTION,
                DispatchQuery.SELECTION_PROVIDER_ID_DISPATCH_STATE,
                new String[] {
                        providerID, dispatchState.name()
                },
                null,
                null,
                null);
        if (c != null) {
            count = c.getCount();
            c.close();
        }

        return count;
    }

    /**
     * Clears all dispatch state records with the given dispatch state.
     *
     * @param  dispatchState DispatchState of events to be removed
     * @return        Number of records removed
     */
    public final synchronized int clearEvents(DispatchStateManager.DispatchState dispatchState) {
        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        // If the delete throws, setTransactionSuccessful is skipped, endTransaction rolls back,
        // and count keeps its initial 0.
        db.beginTransaction();
        try {
            count = db.delete(
                    "dispatch_state",
                    "dispatch_state=?",
                    new String[] {
                            dispatchState.name()
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Clears all dispatch state records of the provider with the given dispatch state.
     *
     * @param  providerID Target provider ID
     * @param  dispatchState DispatchState of events to be removed
     * @return        Number of records removed
     */
    public final synchronized int clearEvents(String providerID, DispatchStateManager.DispatchState dispatchState) {
        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();
        try {
            // The subquery collects mapping ids for the provider and the outer clause also
            // requires the state; with provider "p1" and state X, only p1's dispatch rows in X are
            // removed, and other providers' rows in X stay.
            count = db.delete(
                    "dispatch_state",
                    DispatchQuery.SELECTION_EVENT_PROVIDER_IN
                            + "provider_id=?)"
                            + " AND "
                            + "dispatch_state=?",
                    new String[] {
                            providerID, dispatchState == null ? null : dispatchState.name()
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Clears the dispatch state records of the given provider for given events.
     *
     * @param  events The Collection of AnalyticsEvent to be deleted
     * @param  providerID The target provider ID
     * @return        Number of records removed
     */
    public final synchronized int clearEvents(
            Collection<? extends AnalyticsEvent> events, String providerID) {
        // Event ids are gathered first because their number sizes the generated placeholder list
        // in the selection.
        String[] eventIDs = DatabaseUtils.getEventIds(events);

        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();
        try {
            // The generated provider-and-events condition is closed with ")" to end the subquery;
            // the argument array is built from providerID's array ahead of eventIDs, so the
            // generated condition must place its provider placeholder first.
            count = db.delete(
                    "dispatch_state",
                    DispatchQuery.SELECTION_EVENT_PROVIDER_IN
                            + DatabaseUtils.getProviderIDEventsSelection(eventIDs.length) + ")",
                    DatabaseUtils.newArray(
                            new String[] {
                                    providerID
                            },
                            eventIDs));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Clears all dispatch state records whose retry count has reached the given maxRetryCount.
     *
     * @param  maxRetryCount Maximum retry attempts before clearing records.
     * @return             Number of records removed
     */
    public final synchronized int clearEvents(int maxRetryCount) {
        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();
        try {
            // Rows go once retry_count reaches the threshold: with maxRetryCount 3, records at 3
            // or more are deleted and those at 2 remain.
            count = db.delete(
                    "dispatch_state",
                    "retry_count"
                            + ">=?",
                    new String[] {
                            String.valueOf(maxRetryCount)
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates the dispatch state for all events of the given dispatch state.
     *
     * @param  fromState  DispatchState of the events to be changed
     * @param  toState DispatchState to be changed into
     * @return        Number of records modified
     */
    public final synchronized int modifyState(
            DispatchStateManager.DispatchState fromState,
            DispatchStateManager.DispatchState toState) {
        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();

        // The values are built after beginTransaction but outside the try; a null toState writes
        // SQL NULL into the dispatch_state column.
        ContentValues contentValues = new ContentValues();
        contentValues.put("dispatch_state", toState == null ? null
                : toState.name());

        try {
            // Moves every dispatch record in fromState to toState, whatever provider it belongs
            // to.
            count = db.update(
                    "dispatch_state",
                    contentValues,
                    "dispatch_state=?",
                    new String[] {
                            String.valueOf(fromState != null ? fromState.name() : null)
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates the dispatch state for the given provider's event record.
     *
     * @param  event  The target event
     * @param providerID            Target provider ID
     * @param  toState DispatchState to be changed into
     * @return        Number of records modified
     */
    public final synchronized int setState(AnalyticsEvent event, String providerID,
            DispatchStateManager.DispatchState toState) {
        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            // toState.name() is evaluated inside the try, so a null toState throws
            // NullPointerException, which is caught and rolled back, and 0 is returned.
            contentValues.put("dispatch_state", toState.name());

            // The subquery matches mapping rows for this provider whose joined event has this
            // event id; only dispatch records tied to those mappings are updated.
            count = db.update(
                    "dispatch_state",
                    contentValues,
                    DispatchQuery.SELECTION_EVENT_PROVIDER_IN
                            + "provider_id=?"
                            + " AND "
                            + "events.event_id= ?)",
                    new String[] {
                            providerID, event.getEvent().getEventId()
                    });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates the dispatch state for the given provider's event records.
     *
     * @param  events The targeted AnalyticsEvents
     * @param  providerID The targeted provider ID
     * @param  toState DispatchState to be changed into
     * @return        Number of records modified
     */
    public final synchronized int setState(
            Collection<? extends AnalyticsEvent> events, String providerID,
            DispatchStateManager.DispatchState toState) {

        // As in the batch clearEvents, the id count decides how many event placeholders the
        // selection gets.
        String[] eventIDs = DatabaseUtils.getEventIds(events);

        int count = 0;
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("dispatch_state", toState.name());

            // Same subquery and argument order as the batch clearEvents, but it updates the state
            // instead of deleting, so the rows remain for later queries by their new state.
            count = db.update(
                    "dispatch_state",
                    contentValues,
                    DispatchQuery.SELECTION_EVENT_PROVIDER_IN
                            + DatabaseUtils.getProviderIDEventsSelection(eventIDs.length) + ")",
                    DatabaseUtils.newArray(
                            new String[] {
                                    providerID
                            },
                            eventIDs));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Looks up one event's state for one provider by matching provider_id and events.event_id over
     * the join; it returns null when nothing matches or when the stored state is null.
     */
    public final DispatchStateManager.DispatchState getState(AnalyticsEvent event, String providerID) {
        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getReadableDatabase();

        DispatchStateManager.DispatchState dispatchState = null;

        Cursor cursor = db.query(
                DispatchQuery.TABLE,
                new String[] {
                        "dispatch_state"
                },
                "provider_id=?"
                        + " AND "
                        + "events.event_id"
                        + "=?",
                new String[] {
                        providerID, event.getEvent().getEventId()
                },
                null,
                null,
                null);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            // Only the first row is read if several match; valueOf throws IllegalArgumentException
            // if the stored text names no DispatchState constant.
            cursor.moveToFirst();
            dispatchState = cursor.isNull(0) ? null
                    : DispatchStateManager.DispatchState.valueOf(cursor.getString(0));
            cursor.close();
        }

        return dispatchState;
    }

    /**
     * Increments all retry counts for the given provider's event records.
     *
     * @param  events The targeted AnalyticsEvents
     * @param  providerID The targeted provider ID
     */
    public final synchronized void incrementDispatchAttemptCount(
            Collection<? extends AnalyticsEvent> events, String providerID) {

        String[] eventIDs = DatabaseUtils.getEventIds(events);

        SQLiteDatabase db = AnalyticsSQLiteHelper.getInstance(mContext)
                .getWritableDatabase();
        db.beginTransaction();

        try {

            // Raw SQL is used because the new value refers to the column's current value, which
            // ContentValues cannot express; the WHERE repeats the mapping subquery from
            // SELECTION_EVENT_PROVIDER_IN.
            String sql = "UPDATE dispatch_state"
                    + " SET "
                    + "retry_count"
                    + "=retry_count+1"
                    + " WHERE "
                    + "event_provider_id IN (SELECT "
                    + "providers_events_map._id"
                    + " FROM "
                    + "providers_events_map"
                    + " LEFT OUTER JOIN events"
                    + " ON "
                    + "providers_events_map.event_id"
                    + "=events._id"
                    + " WHERE "
                    + DatabaseUtils.getProviderIDEventsSelection(eventIDs.length) + ")";

            // execSQL binds these in order, providerID's array first and then the event ids. For
            // two events, the provider's two dispatch records go from, say, retry_count 1 to 2,
            // and later clearEvents(int) compares against these counts.
            Object[] args = DatabaseUtils.newArray(
                    new String[] {
                            providerID
                    },
                    eventIDs);
            db.execSQL(sql, args);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Ignore
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds one AnalyticsEvent from the current cursor row: the event column is parsed as Event
     * JSON and session_id is read as text, while session_data and annotations are parsed only when
     * non-empty and are otherwise passed to the builder as null.
     */
    private AnalyticsEvent getAnalyticsEvent(Cursor cursor) {

        Event event = mGson.fromJson(cursor.getString(DispatchQuery.INDEX_EVENTS), Event.class);
        String sessionID = cursor.getString(DispatchQuery.INDEX_SESSION_ID);
        Map<String, String> sessionData = null;
        String sessionDataString = cursor.getString(
                DispatchQuery.INDEX_SESSION_DATA);
        if (!TextUtils.isEmpty(sessionDataString)) {
            // The anonymous TypeToken subclass captures Map<String, String> so Gson can see the
            // generic type that erasure would otherwise hide.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            sessionData = mGson.fromJson(sessionDataString, type);
        }

        Annotation[] annotations = null;
        String annotationsString = cursor.getString(DispatchQuery.INDEX_ANNOTATIONS);
        if (!TextUtils.isEmpty(annotationsString)) {
            // Annotations take two steps: the adapter parses the JSON string, and Utils turns that
            // result into Annotation instances.
            annotations = Utils.getDeserializedAnnotations(
                    mAnnotationTypeAdapter.fromJsonString(annotationsString));
        }

        return (new AnalyticsEvent.Builder(event, sessionID))
                .setSessionData(sessionData)
                .setAnnotations(annotations)
                .build();
    }

}
