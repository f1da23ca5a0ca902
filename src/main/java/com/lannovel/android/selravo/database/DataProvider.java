/*
 * Serves four SQLite tables through content URIs under the "selravo" authority, mapping each URI
 * to a table with a static UriMatcher. query, insert, bulkInsert and delete each fetch the shared
 * DatabaseHandler database per call and then notify observers of the URI, which refreshes cursors
 * that query registered with setNotificationUri. Inserts resolve tables through getTableName,
 * which accepts only whole-table URIs; query also accepts single-row URIs for two tables and a
 * grouped category label URI. update changes nothing and reports zero rows.
 */
package com.lannovel.android.selravo.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesCategory;
import com.lannovel.android.selravo.database.DatabaseHelper.Tables;

public class DataProvider extends ContentProvider {

	public static final Uri BASE_URI = Uri.parse("content://selravo/");

	// Uri Reference
	public static final Uri CATEGORY_URI = Uri.parse("content://selravo/services_category");
	public static final Uri RECENT_SEARCH_URI = Uri.parse("content://selravo/services_recent_search");
	public static final Uri BOOK_NOW_URI = Uri.parse("content://selravo/services_book_now");
	public static final Uri BOOK_NOW_PARTNERS_URI = Uri.parse("content://selravo/services_book_now_partners");
	
	private static final String CATEGORY_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CATEGORY_URI;
	private static final String CATEGORY_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CATEGORY_URI;

	private static final String RECENT_SEARCH_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + RECENT_SEARCH_URI;
	private static final String RECENT_SEARCH_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + RECENT_SEARCH_URI;
	
	private static final String BOOK_NOW_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + BOOK_NOW_URI;
	private static final String BOOK_NOW_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + BOOK_NOW_URI;
	
	private static final String BOOK_NOW_PARTNERS_TYPE_DIR = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + BOOK_NOW_PARTNERS_URI;
	private static final String BOOK_NOW_PARTNERS_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + BOOK_NOW_PARTNERS_URI;
	
	
	/**
	 * Unregistered URIs match as NO_MATCH (-1) and fall through to the default or null branches
	 * below.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * Has to equal the host in the URI constants above, or none of them will match.
	 */
	private static final String AUTHORITY = "selravo";

	// Uri match codes
	private static final int LIST_CATEGORY = 21000;
	/**
	 * Codes per table: xx000 is the whole table, xx001 one row by id, and 21002 the grouped
	 * category label query.
	 */
	private static final int ITEM_CATEGORY = 21001;
	private static final int CATEGORY_LABEL = 21002;
	private static final int LIST_RECENT_SEARCH = 22000;
	private static final int ITEM_RECENT_SEARCH = 22001;
	private static final int LIST_BOOK_NOW = 26000;
	private static final int ITEM_BOOK_NOW = 26001;
	private static final int LIST_BOOK_NOW_PARTNERS = 27000;
	private static final int ITEM_BOOK_NOW_PARTNERS = 27001;
	
	/*
	 * Use the onCreate() method to instantiate the provider When the provider
	 * is started up by a ContentResolver. Defer heavier tasks, such as
	 * database creation, until provider receives an actual request.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}
	static {
		// Category Table
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_CATEGORY, LIST_CATEGORY);
		// "#" matches only a run of digits, so services_category/5 is an item URI.
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_CATEGORY + "/#",ITEM_CATEGORY);
		// A literal segment; "CATEGORY" contains no digits, so it never collides with the "#"
		// pattern.
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_CATEGORY + "/CATEGORY",CATEGORY_LABEL);

		// Recent Search Table
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_RECENT_SEARCH,
				LIST_RECENT_SEARCH);
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_RECENT_SEARCH + "/#",
				ITEM_RECENT_SEARCH);
		
		// Book Now Table
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_BOOK_NOW,
				LIST_BOOK_NOW);
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_BOOK_NOW + "/#",
				ITEM_BOOK_NOW);
		
		// Book Now Partners Table
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_BOOK_NOW_PARTNERS,
				LIST_BOOK_NOW_PARTNERS);
		URI_MATCHER.addURI(AUTHORITY, Tables.SERVICES_BOOK_NOW_PARTNERS + "/#",
				ITEM_BOOK_NOW_PARTNERS);
	}

	/*
	 * Deletes the rows matching the selection from the table of the given
	 * list URI
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Only whole-table URIs are accepted; item and label URIs reach the default branch and
		// throw.
		int match = URI_MATCHER.match(uri);
		int delete = 0;
		SQLiteDatabase sqlDB = DatabaseHandler.getInstance(getContext())
				.getWritableDatabase();
		switch (match) {
			case LIST_CATEGORY:
				// A null selection deletes every row of the table.
				delete = SQLiteInstrumentation.delete(sqlDB, Tables.SERVICES_CATEGORY,
						selection, selectionArgs);
				break;
			case LIST_RECENT_SEARCH:
				delete = SQLiteInstrumentation.delete(sqlDB, Tables.SERVICES_RECENT_SEARCH,
						selection, selectionArgs);
				break;
			case LIST_BOOK_NOW:
				delete = SQLiteInstrumentation.delete(sqlDB, Tables.SERVICES_BOOK_NOW,
						selection,
						selectionArgs);
				break;
			case LIST_BOOK_NOW_PARTNERS:
				delete = SQLiteInstrumentation.delete(sqlDB, Tables.SERVICES_BOOK_NOW_PARTNERS,
						selection,
						selectionArgs);
				break;
			default:
				throw new SQLException("Failed to delete row " + uri);
		}
		// Observers are notified even when zero rows were removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return delete;
	}

	// Return the MIME type of your content.
	@Override
	public String getType(Uri uri) {
		// CATEGORY_LABEL and unmatched URIs fall through and yield null.
		int match = URI_MATCHER.match(uri);
		String type = null;
		switch (match) {
			// Return the MIME type based on List ID or List items
			case LIST_CATEGORY:
				type = CATEGORY_TYPE_DIR;
				break;
			case ITEM_CATEGORY:
				type = CATEGORY_TYPE_ITEM;
				break;
			case LIST_RECENT_SEARCH:
				type = RECENT_SEARCH_TYPE_DIR;
				break;
			case ITEM_RECENT_SEARCH:
				type = RECENT_SEARCH_TYPE_ITEM;
				break;
			case LIST_BOOK_NOW:
				type = BOOK_NOW_TYPE_DIR;
				break;
			case ITEM_BOOK_NOW:
				type = BOOK_NOW_TYPE_ITEM;
				break;
			case LIST_BOOK_NOW_PARTNERS:
				type = BOOK_NOW_PARTNERS_TYPE_DIR;
				break;
			case ITEM_BOOK_NOW_PARTNERS:
				type = BOOK_NOW_PARTNERS_TYPE_ITEM;
				break;
		}
		return type;
	}

	/*
	 * Used to Find the Table Name that is needed to be accessed to fetch or
	 * perform DB operation
	 */
	private static String getTableName(Uri uri) {
		// Only whole-table URIs resolve; an item URI such as services_book_now/7 throws, so
		// callers insert into the table URI.
		int match = URI_MATCHER.match(uri);
		String tableName = null;
		switch (match) {
			// return the table name
			case LIST_CATEGORY:
				tableName = Tables.SERVICES_CATEGORY;
				break;
			case LIST_RECENT_SEARCH:
				tableName = Tables.SERVICES_RECENT_SEARCH;
				break;
			case LIST_BOOK_NOW:
				tableName = Tables.SERVICES_BOOK_NOW;
				break;
			case LIST_BOOK_NOW_PARTNERS:
				tableName = Tables.SERVICES_BOOK_NOW_PARTNERS;
				break;
		}
		if (tableName == null) {
			throw new SQLException("Invalid URI " + uri);
		} else {
			return tableName;
		}
	}

	// This is called when you need to insert some values
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase sqlDB = DatabaseHandler.getInstance(getContext())
				.getWritableDatabase();
		int inserted = 0;
		// The table is looked up once and then each row is inserted one by one.
		String tableName = getTableName(uri);
		for (ContentValues cv : values) {
			// Rows whose key already exists are skipped and return -1, so three values with one
			// duplicate key give 2.
			long newID = SQLiteInstrumentation.insertWithOnConflict(sqlDB, tableName, null, cv,
					SQLiteDatabase.CONFLICT_IGNORE);
			if (newID != -1) {
				inserted++;
			}
		}
		// One notification covers the whole batch.
		getContext().getContentResolver().notifyChange(uri, null);
		return inserted;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase sqlDB = DatabaseHandler.getInstance(getContext())
				.getWritableDatabase();
		// Add a new Data
		String tableName = getTableName(uri);
		long newID = SQLiteInstrumentation.insertWithOnConflict(sqlDB, tableName, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
		// Appends the new row id, e.g. 42 gives .../services_book_now/42; if the row was ignored
		// on a key conflict, the id appended is -1.
		Uri insertUri = ContentUris.withAppendedId(uri, newID);
		// Notify the Observer of change in data
		getContext().getContentResolver().notifyChange(insertUri, null);

		// Return a URI to the newly added item
		return insertUri;
	}

	// The query method must return a cursor for the returned Uri.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
						String[] selectionArgs, String sortOrder) {

		int uriType = URI_MATCHER.match(uri);
		Cursor cursor = null;
		String tableName = null;
		String groupBy = null;
		// queryBuilder is used to Query against any of the columns in the Db
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		switch (uriType) {

			case LIST_CATEGORY:
				tableName = Tables.SERVICES_CATEGORY;
				break;
			case ITEM_CATEGORY:
				tableName = Tables.SERVICES_CATEGORY;
				// The "#" pattern guarantees the last segment is digits before it is joined into
				// the WHERE clause.
				queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
				break;
			case CATEGORY_LABEL:
				tableName = Tables.SERVICES_CATEGORY;
				// The category table keys on (_id, s_name), so one _id can have several rows;
				// grouping by _id returns one row per category.
				groupBy = ServicesCategory.COL_ID;
				break;
			case LIST_RECENT_SEARCH:
				tableName = Tables.SERVICES_RECENT_SEARCH;
				break;
			case ITEM_RECENT_SEARCH:
				tableName = Tables.SERVICES_RECENT_SEARCH;
				queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
				break;
			case LIST_BOOK_NOW:
				tableName = Tables.SERVICES_BOOK_NOW;
				break;
			// Item URIs of the two book-now tables are not handled here and end in the Invalid URI
			// exception.
			case LIST_BOOK_NOW_PARTNERS:
				tableName = Tables.SERVICES_BOOK_NOW_PARTNERS;
				break;
		}
		if (tableName == null) {
			throw new SQLException("Invalid URI " + uri);
		}
		// This enable you to set the table that need to perform the operation
		// on
		queryBuilder.setTables(tableName);
		SQLiteDatabase sqlDB = DatabaseHandler.getInstance(getContext())
				.getReadableDatabase();
		// No HAVING clause is used; groupBy is set only for the label URI.
		cursor = queryBuilder.query(sqlDB, projection, selection,
				selectionArgs, groupBy, null, sortOrder);

		if (cursor != null) {
			// The observer is registered for descendants too, so insert's notification on an
			// appended-id URI also reaches cursors on the table URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;

	}

	/**
	 * No row is touched and no change notification is sent.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		/*
		 * Updates are not supported
		 */
		return 0;
	}
}
