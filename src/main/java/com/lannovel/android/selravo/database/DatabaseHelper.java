/*
 * Keeps the table and column names as string constants in nested interfaces, shared by
 * DatabaseHandler's CREATE TABLE statements and by DataProvider's URI patterns and queries. Table
 * names also serve as URI path segments, while DataProvider's URI constants spell the same names
 * as literals, so renaming a table here means updating those literals too.
 */
package com.lannovel.android.selravo.database;

import android.provider.BaseColumns;

/**
 * Object build for the Database Object Contains: Tables Name Table Columns.
 * Used as interface to make the constant
 */

public class DatabaseHelper {

	/**
	 * Each value is both the SQL table name and the path segment matched after the "selravo"
	 * authority.
	 */
	public interface Tables {
        // Servcies Category Table
        String SERVICES_CATEGORY = "services_category";
        // Servcies RecentSearch Table
        String SERVICES_RECENT_SEARCH = "services_recent_search";
        // Servcies Book Now Table
        String SERVICES_BOOK_NOW = "services_book_now";
        // Servcies Book Now Partners Table
        String SERVICES_BOOK_NOW_PARTNERS = "services_book_now_partners";
	}

    public interface ServicesCategory {
        /**
         * Forms part of a two-column key with s_name rather than being unique alone; the label
         * query groups on it.
         */
        String COL_ID = "_id";
        // Category Name
        String COL_CNAME = "c_name";
        String COL_SID = "s_id";
        String COL_SNAME = "s_name";
        String COL_ATT = "att";
        String COL_SQUERY = "s_query";
        String COL_BABEL_ID = "babel_id";
        String COL_Q_C = "q_c";
        String COL_I_C = "i_c";
        String COL_Q_H = "q_h";
        String COL_C_URL = "c_url";
        String COL_C_ID = "c_id";
        String COL_S_C_NAME = "s_c_name";
    }

    public interface ServicesRecentSearch {
        /**
         * Resolves to "_id", the column name the platform's cursor adapters look for.
         */
        String COL_ID = BaseColumns._ID;
        String COL_Q = "q";
        String COL_Q_LABEL = "q_label";
        String COL_SUBCAT = "subcat";
        String COL_S_ID = "subcatid";
        String COL_GID = "catid_gId";
        String COL_CID = "catid";
        String COL_SEARCH_WORD = "searchword";
        String COL_USER_QUERY = "user_query";
        String COL_SEARCH_QUERY = "search_query";
        String COL_BABLE_CATID = "bable_catid";
        String COL_INSTA_CON = "instaconnect";
        String COL_QT_CON = "quikrconnect";
        String COL_QH_CON = "quikrhelper";
        String COL_QC_URL = "qc_url";
        String COL_LINK_NAME = "linkname";
        String COL_SERVICE_TYPE = "servicetype";
        String COL_ATTR_VALID = "attrvalid";
        String COL_Q_HELPER_CAT_ID = "helper_cat_id";
        String COL_BOOK_NOW_URL = "bookNowUrl";
        String COL_BOOK_NOW_PARTNER = "partner";
	}

    /**
     * Column names for the book-now table, whose key is the single _id column.
     */
    public interface ServicesBookNow {
        String COL_ID = "_id";
        String COL_L_NAME = "l_name";
        String COL_ACTIVE = "active";
        String COL_PARTNER_COUNT = "p_count";
        String COL_BOOK_NOW_URL = "b_url";
        String COL_BOOK_NOW_HELPER_CAT_ID = "b_helper_cat_id";
        String COL_BOOK_NOW_BOOK_ENABLE = "b_enable";
        String COL_BOOK_NOW_ICON_URL = "b_icon_url";
    }

    public interface ServicesBookNowPartners {
        /**
         * Paired with _id to form the partners table key, linking each partner row to a book-now
         * entry.
         */
        String COL_BOOK_NOW_ID = "book_now_id";
        String COL_P_DETAILS = "p_details";
        String COL_ID = "_id";
        String COL_P_NAME = "p_name";
        String COL_P_URL = "p_url";
    }

}
