/*
 * Fills the recent-searches table with five rows through the content provider, then picks a search
 * suggestion. It checks that the table keeps only the five newest rows, with the pick first and
 * the oldest row gone. linkNames reads the rows newest first, ordered by descending _id, and joins
 * them with commas.
 */
package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.database.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentSearchesTest extends BrowseScreens {

    @Test
    public void recentSearchesKeepTheNewestFive() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserted in order, so Service 1 is the oldest row and Service 5 the newest.
        for (int i = 1; i <= 5; i++) {
            ContentValues row = new ContentValues();
            row.put("linkname", "Service " + i);
            resolver.insert(DataProvider.RECENT_SEARCH_URI, row);
        }
        Activity home = home();
        home.findViewById(R.id.services_home_searchfield).performClick();
        pick(next(home), "wiring", "Wiring and switches");

        // The pick is stored asynchronously, so the test waits until it heads the list.
        AppScreens.await(() -> linkNames(resolver).startsWith("Wiring and switches,"));
        // The pick makes a sixth row, so the oldest, Service 1, is dropped and five remain.
        assertEquals("Wiring and switches,Service 5,Service 4,Service 3,Service 2", linkNames(resolver));
    }

    private static String linkNames(ContentResolver resolver) {
        StringBuilder names = new StringBuilder();
        try (Cursor cursor = resolver.query(DataProvider.RECENT_SEARCH_URI, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                // A comma goes before every name except the first, giving "A,B,C".
                names.append(names.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex("linkname")));
            }
        }
        return names.toString();
    }
}
