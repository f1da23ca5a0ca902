/*
 * Owns the single SQLite database that stores analytics events and their per-provider delivery
 * status, and builds its schema of three tables, three triggers and three indexes. Callers get the
 * helper through getInstance. The framework calls onCreate on first open and onUpgrade when the
 * stored version is older than DB_VERSION. Each event row links to one or more
 * providers_events_map rows, and a trigger gives each of those a dispatch_state row, so an insert
 * only needs to touch the map. Deletes cascade the other way through triggers, and the nested
 * interfaces hold the table, column, join and index strings the statements are built from.
 */
package com.lannovel.android.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

class AnalyticsSQLiteHelper extends SQLiteOpenHelper {
    private static final String TAG = AnalyticsSQLiteHelper.class.getSimpleName();
    private static final String DB_NAME = "LannovelAnalytics.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which here drops
     * all three tables, so every stored event is lost.
     */
    private static final int DB_VERSION = 2;
    /**
     * Lazily created instance shared by every caller of getInstance.
     */
    private static AnalyticsSQLiteHelper analyticsSQLiteHelper;

    /**
     * Private so that instances come only from getInstance; the null CursorFactory gives the
     * default cursors.
     */
    private AnalyticsSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two racing first callers from each building a helper.
     * Only the first caller's context is kept, and contexts passed later are ignored.
     */
    public static AnalyticsSQLiteHelper getInstance(Context context) {

        if (analyticsSQLiteHelper == null) {
            synchronized (AnalyticsSQLiteHelper.class) {
                if (analyticsSQLiteHelper == null) {
                    analyticsSQLiteHelper = new AnalyticsSQLiteHelper(context);
                }
            }
        }
        return analyticsSQLiteHelper;
    }

    /**
     * Creates events, then providers_events_map, then dispatch_state, then the triggers and
     * indexes, because the triggers name tables that must already exist. Each statement goes
     * through SQLiteInstrumentation.execSQL when db is a SQLiteDatabase and through db.execSQL
     * otherwise. Both branches of every pair carry the same SQL, so a schema change has to be made
     * in both.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //EVENTS
        if (!(db instanceof SQLiteDatabase)) {
            // One row per recorded event; _id is the integer key the map table refers to, while
            // event_id is a separate text column.
            db.execSQL(
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.EVENTS + " ("
                            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "event_id" + " TEXT NOT NULL,"
                            + "event" + " TEXT NOT NULL,"
                            + "session_id" + " SESSION_ID NOT NULL,"
                            + "session_data" + " TEXT,"
                            + "annotations" + " TEXT"
                            + " );");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.EVENTS + " ("
                            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "event_id" + " TEXT NOT NULL,"
                            + "event" + " TEXT NOT NULL,"
                            + "session_id" + " SESSION_ID NOT NULL,"
                            + "session_data" + " TEXT,"
                            + "annotations" + " TEXT"
                            + " );");
        }
        //PROVIDER EVENTS MAP
        if (!(db instanceof SQLiteDatabase)) {
            // One row per event and provider_id pair, with event_id holding events._id, so one
            // event sent to three providers has three rows here.
            db.execSQL(
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + " ("
                            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "event_id" + " INTEGER NOT NULL "
                            + AnalyticsSQLiteHelper.References.EVENT_ID + ","
                            + "provider_id" + " TEXT NOT NULL"
                            + " );");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + " ("
                            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "event_id" + " INTEGER NOT NULL "
                            + AnalyticsSQLiteHelper.References.EVENT_ID + ","
                            + "provider_id" + " TEXT NOT NULL"
                            + " );");
        }
        //DISPATCH STATE
        if (!(db instanceof SQLiteDatabase)) {
            // Per-mapping delivery status: event_provider_id holds providers_events_map._id, and
            // dispatch_state and retry_count take their column defaults, so retry_count starts at
            // 0. This table has no _id column of its own.
            db.execSQL(
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + " ("
                            + "event_provider_id" + " INTEGER NOT NULL "
                            + AnalyticsSQLiteHelper.References.EVENT_PROVIDER_ID + ","
                            + "dispatch_state" + " TEXT NOT NULL DEFAULT "
                            + "NEW" + ", "
                            + "retry_count" + " INTEGER NOT NULL DEFAULT 0 "
                            + ");");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db,
                    "CREATE TABLE " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + " ("
                            + "event_provider_id" + " INTEGER NOT NULL "
                            + AnalyticsSQLiteHelper.References.EVENT_PROVIDER_ID + ","
                            + "dispatch_state" + " TEXT NOT NULL DEFAULT "
                            + "NEW" + ", "
                            + "retry_count" + " INTEGER NOT NULL DEFAULT 0 "
                            + ");");
        }
        // TRIGGERS
        if (!(db instanceof SQLiteDatabase)) {
            // After a map row is deleted, this deletes its events row only when no other map row
            // still has the same event_id. Example: event 7 is mapped to providers A and B;
            // deleting the A row leaves a count of 1 and the event stays, and deleting the B row
            // leaves 0, so events row 7 is removed.
            db.execSQL("CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.EVENT_PROVIDER_MAP_DELETE
                    + " AFTER DELETE ON "+ AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " FOR EACH ROW WHEN ((SELECT count(*) FROM " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + " WHERE "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + "." + "event_id"
                    + "= OLD."+ "event_id" + ") = 0)"
                    + " BEGIN DELETE FROM " + AnalyticsSQLiteHelper.Tables.EVENTS + " WHERE "
                    + AnalyticsSQLiteHelper.QualifiedNames.EVENT_ID + "=old."+ "event_id" + ";"
                    + " END;");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.EVENT_PROVIDER_MAP_DELETE
                    + " AFTER DELETE ON "+ AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " FOR EACH ROW WHEN ((SELECT count(*) FROM " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + " WHERE "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + "." + "event_id"
                    + "= OLD."+ "event_id" + ") = 0)"
                    + " BEGIN DELETE FROM " + AnalyticsSQLiteHelper.Tables.EVENTS + " WHERE "
                    + AnalyticsSQLiteHelper.QualifiedNames.EVENT_ID + "=old."+ "event_id" + ";"
                    + " END;");
        }
        if (!(db instanceof SQLiteDatabase)) {
            // Deleting a dispatch_state row removes the map row it points to, which in turn fires
            // the map delete trigger above, so deleting a status can remove the event itself once
            // no provider is left.
            db.execSQL("CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.DISPATCH_STATE_DELETE
                    + " AFTER DELETE ON " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE
                    + " BEGIN DELETE FROM " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " WHERE " + AnalyticsSQLiteHelper.QualifiedNames.EVENT_PROVIDER_MAP_ID
                    + "=old." + "event_provider_id" + ";"
                    + " END;");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.DISPATCH_STATE_DELETE
                    + " AFTER DELETE ON " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE
                    + " BEGIN DELETE FROM " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " WHERE " + AnalyticsSQLiteHelper.QualifiedNames.EVENT_PROVIDER_MAP_ID
                    + "=old." + "event_provider_id" + ";"
                    + " END;");
        }
        if (!(db instanceof SQLiteDatabase)) {
            // Every insert into the map creates its dispatch_state row from the new map _id, so
            // callers do not need to insert into dispatch_state themselves.
            db.execSQL("CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.EVENT_PROVIDER_MAP_INSERT
                    + " AFTER INSERT ON " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " BEGIN INSERT  INTO " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + "("
                    + "event_provider_id" + ") "
                    + "VALUES (new." + BaseColumns._ID + ");"
                    + " END;");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TRIGGER " + AnalyticsSQLiteHelper.Triggers.EVENT_PROVIDER_MAP_INSERT
                    + " AFTER INSERT ON " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP
                    + " BEGIN INSERT  INTO " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + "("
                    + "event_provider_id" + ") "
                    + "VALUES (new." + BaseColumns._ID + ");"
                    + " END;");
        }
        // Indexes are built only after the tables they cover exist.
        createIndexes(db);
    }

    /**
     * Adds three indexes: provider_id on the map for per-provider lookups, event_id on the map,
     * which the count(*) subquery in the delete trigger filters on, and dispatch_state for
     * filtering by status. It makes the same SQLiteInstrumentation or db.execSQL choice as
     * onCreate.
     */
    private void createIndexes(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_PROVIDER_EVENT_MAP_PROVIDER_ID + " ON "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP+ "(" + "provider_id" + ");");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_PROVIDER_EVENT_MAP_PROVIDER_ID + " ON "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP+ "(" + "provider_id" + ");");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_PROVIDER_EVENT_MAP_EVENT_ID + " ON "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + "(" + "event_id" + ");");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_PROVIDER_EVENT_MAP_EVENT_ID + " ON "
                    + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP + "(" + "event_id" + ");");
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_DISPATCH_STATE_DISPATCH_STATE + " ON "
                    + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + "(" + "dispatch_state" + ");");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE INDEX " + AnalyticsSQLiteHelper.Indices.IDX_DISPATCH_STATE_DISPATCH_STATE + " ON "
                    + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE + "(" + "dispatch_state" + ");");
        }
    }

    /**
     * Drops all three tables and rebuilds the schema through onCreate whatever oldVersion and
     * newVersion are, so no rows survive an upgrade. Dropping a table in SQLite also drops its
     * indexes and triggers, so onCreate can recreate them without name clashes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.EVENTS);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.EVENTS);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.PROVIDER_EVENTS_MAP);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE);
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "DROP TABLE IF EXISTS " + AnalyticsSQLiteHelper.Tables.DISPATCH_STATE);
        }
        onCreate(db);
    }

    /**
     * Table names, also used as qualifiers in QualifiedNames and TableJoins.
     */
    interface Tables {
        String EVENTS = "events";
        String PROVIDER_EVENTS_MAP = "providers_events_map";
        String DISPATCH_STATE = "dispatch_state";
    }

    /**
     * Column constraint suffixes appended after a column type in the CREATE TABLE statements.
     */
    interface References {
        String EVENT_ID = "REFERENCES " + Tables.EVENTS + "(" + BaseColumns._ID + ")";
        String EVENT_PROVIDER_ID = "REFERENCES " + Tables.PROVIDER_EVENTS_MAP + "(" + BaseColumns._ID + ")";
    }

    /**
     * FROM-clause fragments; each LEFT OUTER JOIN keeps left-side rows that have no match, with
     * nulls in the right-side columns.
     */
    interface TableJoins {
        String PROVIDER_EVENTS_MAP_JOIN_EVENTS =
                Tables.PROVIDER_EVENTS_MAP + " LEFT OUTER JOIN "
                        + Tables.EVENTS + " ON " + Tables.PROVIDER_EVENTS_MAP + ".event_id" + "="
                        + QualifiedNames.EVENT_ID;

        /**
         * Events joined to their map rows and then to each mapping's dispatch state: an event with
         * two providers appears twice, and an event with no map row appears once with null map and
         * state columns.
         */
        String EVENTS_JOIN_PROVIDER_EVENTS_JOIN_DISPATCH_STATE =
                Tables.EVENTS + " LEFT OUTER JOIN "
                        + Tables.PROVIDER_EVENTS_MAP + " ON " + QualifiedNames.EVENT_ID
                        + " =" + Tables.PROVIDER_EVENTS_MAP + ".event_id"
                        + " LEFT OUTER JOIN "
                        + Tables.DISPATCH_STATE + " ON " + QualifiedNames.EVENT_PROVIDER_MAP_ID
                        + " = " + Tables.DISPATCH_STATE + ".event_provider_id";
    }

    /**
     * Table-qualified column names for joins and triggers, where a bare _id would be ambiguous.
     */
    interface QualifiedNames {
        String EVENT_ID = Tables.EVENTS + "." + BaseColumns._ID;
        /**
         * Unlike EVENT_ID, this names the text event_id column of events, not its integer _id key.
         */
        String EVENT_EVENT_ID = AnalyticsSQLiteHelper.Tables.EVENTS + "." + "event_id";
        String EVENT_PROVIDER_MAP_ID = Tables.PROVIDER_EVENTS_MAP + "." + BaseColumns._ID;
    }

    /**
     * Index names used by createIndexes.
     */
    interface Indices {
        String IDX_PROVIDER_EVENT_MAP_PROVIDER_ID = "idx_provider_event_map_provider_id";
        String IDX_PROVIDER_EVENT_MAP_EVENT_ID = "idx_provider_event_map_event_id";
        String IDX_DISPATCH_STATE_DISPATCH_STATE = "idx_dispatch_state_dispatch_state";
    }

    /**
     * Trigger names used by onCreate; onUpgrade drops the tables first, which also removes any
     * triggers of these names.
     */
    interface Triggers {
        String EVENT_PROVIDER_MAP_DELETE = "event_provider_map_delete";
        String DISPATCH_STATE_DELETE = "dispatch_state_delete";
        String EVENT_PROVIDER_MAP_INSERT = "event_provider_map_insert";
    }
}
