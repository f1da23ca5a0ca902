/*
 * Base class for the browse tests. JUnit starts a fresh backend before each test and stops it
 * afterwards, and the static helpers drive screens as a user would. A test usually sets the city,
 * gets the home screen and taps something, then calls next to open the activity that tap started,
 * because Robolectric records started intents instead of opening them. route resolves implicit
 * intents through the manifest first, and clickRow and pick idle or await the main looper so that
 * asynchronous loads finish before rows are read.
 */
package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.persistence.QSSharedPref;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The app run from its launcher against the stub backend, for the screens the home page opens.
 */
public abstract class BrowseScreens {

    /**
     * Replaced before each test; subclasses read the requests it recorded through area.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A returning user who chose this city (babel id) before. */
    static void chooseCity(long cityId, String cityName) {
        // Writes straight to the app's preferences instance, so it has to run before the screen
        // that reads the city is launched.
        QSSharedPref preferences = QSSharedPref.getInstance(RuntimeEnvironment.getApplication());
        preferences.setCityId(cityId);
        preferences.setCityName(cityName);
    }

    /** The launcher's home screen, once its components are shown. */
    static Activity home() throws Exception {
        final Activity home = AppScreens.launch();
        // This text only appears once the home components have loaded, so the helper waits for it
        // rather than returning a half-filled screen.
        AppScreens.await(() -> AppScreens.text(home).contains("Why SelraVo"));
        return home;
    }

    /** The activity the given one started last, opened as Android routes it. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the recorded intent, so a second next() for the same tap
        // fails with "nothing started".
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return route(started);
    }

    /** The activity the intent names, or the one the manifest routes it to, opened. */
    static Activity route(Intent started) throws Exception {
        // An implicit intent, such as a deep link, names no component. It is resolved through the
        // package manager to the manifest's activity and copied with that class set, so
        // AppScreens.open always gets an explicit intent.
        if (started.getComponent() == null) {
            Context context = RuntimeEnvironment.getApplication();
            ResolveInfo target = context.getPackageManager().resolveActivity(started, 0);
            assertNotNull("nothing opens " + started, target);
            started = new Intent(started).setClassName(context, target.activityInfo.name);
        }
        return AppScreens.open(started);
    }

    /** Clicks the shown row of the list that holds this text, as a tap on it does. */
    static void clickRow(AbsListView list, String text) {
        // Idling first runs pending layout and adapter work, so the list's children exist before
        // they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && AppScreens.withText(row, text) != null) {
                // getChildAt counts only the rows on screen; adding the first visible position
                // gives the adapter position. For example, child 2 with first visible position 5
                // is position 7.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // Idles again so that the click's handlers run before the caller inspects the
                // result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Types the query in the search screen and, once the backend's suggestions are the field's
     * completions, picks the one with this text as its drop-down does (Robolectric shows no popup
     * window).
     */
    static Activity pick(Activity search, String query, String suggestion) throws Exception {
        final AutoCompleteTextView field = search.findViewById(R.id.search_edit_text);
        field.setText(query);
        // Suggestions arrive from the backend asynchronously; the wait ends only when the adapter
        // holds this exact suggestion.
        AppScreens.await(() -> position(field, suggestion) >= 0);
        // The listener is called directly with a null parent and view because no popup exists, so
        // this works only while the listener reads just the position.
        field.getOnItemClickListener().onItemClick(null, null, position(field, suggestion), 0);
        return next(search);
    }

    private static int position(AutoCompleteTextView field, String suggestion) {
        // A null adapter ends the loop at once and gives -1, so await keeps waiting instead of
        // throwing.
        for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
            // Uses exact equality, so a suggestion that only contains the text does not count.
            if (suggestion.equals(field.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A plain substring match on the activity's gathered text.
     */
    static boolean shows(Activity activity, String text) {
        return AppScreens.text(activity).contains(text);
    }
}
