/*
 * Opens the single SQLite file "selravo.db" at schema version 1 and defines its four tables. One
 * process-wide instance from getInstance holds the application context rather than the caller's.
 * onCreate and onUpgrade both run createTables, whose CREATE TABLE IF NOT EXISTS statements add
 * only the tables that are missing and leave existing tables, their columns and their rows as they
 * are.
 */
package com.lannovel.android.selravo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesBookNow;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesBookNowPartners;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesCategory;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesRecentSearch;
import com.lannovel.android.selravo.database.DatabaseHelper.Tables;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static DatabaseHandler instance;

    private Context context;

    /**
     * Private, so every caller goes through getInstance and shares one helper.
     */
    private DatabaseHandler(Context context) {
        super(context, "selravo.db", null, 1);
        this.context = context;
    }

    public static DatabaseHandler getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building one.
        if(instance == null) {
            synchronized (DatabaseHandler.class){
                if(instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new DatabaseHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    private static void createTables(SQLiteDatabase db){

        // Composite key (_id, s_name): one _id may repeat under different s_name values, and
        // repeating the pair is what makes the provider's CONFLICT_IGNORE inserts skip a row.
        SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS "
						+ Tables.SERVICES_CATEGORY + "("
						+ ServicesCategory.COL_ID + " LONG, "
						+ ServicesCategory.COL_CNAME + " TEXT, "
						+ ServicesCategory.COL_SID + " LONG DEFAULT 0, "
						+ ServicesCategory.COL_SNAME + " TEXT, "
						+ ServicesCategory.COL_ATT + " TEXT, "
						+ ServicesCategory.COL_SQUERY + " TEXT, "
						+ ServicesCategory.COL_BABEL_ID + " LONG DEFAULT 0,"
						+ ServicesCategory.COL_Q_C + " INTEGER DEFAULT 0, "
						+ ServicesCategory.COL_I_C + " INTEGER DEFAULT 0, "
						+ ServicesCategory.COL_Q_H + " INTEGER DEFAULT 0, "
						+ ServicesCategory.COL_C_URL + " TEXT ,"
						+ ServicesCategory.COL_C_ID  + "  LONG DEFAULT 0, "
						+ ServicesCategory.COL_S_C_NAME +   "  TEXT, "
						+ "PRIMARY KEY (" + ServicesCategory.COL_ID
            			+ "," + ServicesCategory.COL_SNAME +  "));");

        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid, assigned when omitted and not
        // reused after deletes.
        SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS "
						+ Tables.SERVICES_RECENT_SEARCH + "("
						+ ServicesRecentSearch.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ ServicesRecentSearch.COL_Q + " TEXT, "
						+ ServicesRecentSearch.COL_Q_LABEL + " TEXT, "
						+ ServicesRecentSearch.COL_SUBCAT + " TEXT, "
						+ ServicesRecentSearch.COL_S_ID + " LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_GID + " LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_CID + " LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_SEARCH_WORD + " TEXT, "
						+ ServicesRecentSearch.COL_USER_QUERY + " INTEGER DEFAULT 0,"
						+ ServicesRecentSearch.COL_SEARCH_QUERY + " TEXT, "
						+ ServicesRecentSearch.COL_BABLE_CATID + " LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_INSTA_CON + " INTEGER DEFAULT 0, "
						+ ServicesRecentSearch.COL_QT_CON + " INTEGER DEFAULT 0, "
						+ ServicesRecentSearch.COL_QH_CON + " INTEGER DEFAULT 0, "
						+ ServicesRecentSearch.COL_QC_URL + " TEXT, "
						+ ServicesRecentSearch.COL_LINK_NAME + " TEXT, "
						+ ServicesRecentSearch.COL_SERVICE_TYPE + " LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_ATTR_VALID + "  LONG DEFAULT 0, "
						+ ServicesRecentSearch.COL_Q_HELPER_CAT_ID + "  LONG DEFAULT 0,"
						+ ServicesRecentSearch.COL_BOOK_NOW_URL + "  TEXT, "
						+ ServicesRecentSearch.COL_BOOK_NOW_PARTNER + "  INTEGER DEFAULT 0"
						+ " );");

        // _id alone is the key, so a second row with the same id is ignored by the provider's
        // inserts.
        SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS "
						+ Tables.SERVICES_BOOK_NOW + "("
						+ ServicesBookNow.COL_ID + " LONG PRIMARY KEY, "
						+ ServicesBookNow.COL_L_NAME + " TEXT, "
						+ ServicesBookNow.COL_ACTIVE + " INTEGER DEFAULT 0,"
						+ ServicesBookNow.COL_PARTNER_COUNT + " INTEGER DEFAULT 0,"
						+ ServicesBookNow.COL_BOOK_NOW_URL + " TEXT, "
						+ ServicesBookNow.COL_BOOK_NOW_HELPER_CAT_ID + "  LONG, "
						+ ServicesBookNow.COL_BOOK_NOW_BOOK_ENABLE + "  INTEGER DEFAULT 0, "
						+ ServicesBookNow.COL_BOOK_NOW_ICON_URL + "  TEXT DEFAULT NULL "
						+ ");");

        // Keyed on (book_now_id, _id), so the same partner id can appear under several book-now
        // entries.
        SQLiteInstrumentation.execSQL((SQLiteDatabase) db, "CREATE TABLE IF NOT EXISTS "
						+ Tables.SERVICES_BOOK_NOW_PARTNERS + "("
						+ ServicesBookNowPartners.COL_BOOK_NOW_ID + " LONG, "
						+ ServicesBookNowPartners.COL_P_DETAILS + " TEXT, "
						+ ServicesBookNowPartners.COL_ID + " LONG, "
						+ ServicesBookNowPartners.COL_P_NAME + " TEXT, "
						+ ServicesBookNowPartners.COL_P_URL + " TEXT, "
						+ "PRIMARY KEY (" + ServicesBookNowPartners.COL_BOOK_NOW_ID + "," + ServicesBookNowPartners.COL_ID + "));");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Existing tables keep their old columns; only tables that are absent get created.
            if (oldVersion == newVersion) {
                return;
            } else if(newVersion > oldVersion) {
                createTables(db);
            }
    }
}
