/*
 * Drives the search screen end to end. An empty query neither starts a screen nor asks the
 * backend. Typed text fetches suggestions, and picking one opens its service type screen. The
 * keyboard's search key opens a suggestion typed in full, and a later visit lists recent picks
 * newest first. The backend's recorded suggestionQueries shows exactly what was asked.
 */
package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovel.android.backend.BrowseEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.ServiceTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BrowseScreens {

    @Test
    public void typedTextShowsTheBackendsSuggestionsAndAPickOpensItsServiceAndHeadsTheRecentSearches() throws Exception {
        Activity home = home();
        home.findViewById(R.id.services_home_searchfield).performClick();
        Activity search = next(home);

        // An empty query does nothing.
        search.findViewById(R.id.search_button).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(backend.area(BrowseEndpoints.class).suggestionQueries.isEmpty());

        Activity serviceType = pick(search, "bath", "Bathroom fitting");
        // The backend was asked for the typed text, not for the suggestion that was picked.
        assertEquals("bath", backend.area(BrowseEndpoints.class).suggestionQueries.get(0));
        Intent opened = serviceType.getIntent();
        assertEquals("Bathroom fitting", opened.<ServiceTypeModel>getParcelableExtra("model").getLinkName());
        assertTrue(AppScreens.text(serviceType), shows(serviceType, "Connect and get quotes"));
        assertTrue(AppScreens.text(serviceType), shows(serviceType, "View ads"));

        // The keyboard's search key opens the suggestion typed in full.
        final AutoCompleteTextView field = search.findViewById(R.id.search_edit_text);
        field.setText("Part-time maid");
        // Waits until suggestions for the full text have arrived and the first one matches it
        // exactly before the search key is pressed.
        AppScreens.await(() -> field.getAdapter().getCount() > 0 && "Part-time maid".equals(field.getAdapter().getItem(0)));
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Part-time maid", next(search).getIntent().<ServiceTypeModel>getParcelableExtra("model").getLinkName());
        // Closes this search screen; the next tap on the home field opens a fresh one.
        search.finish();

        // Next time, the newest pick is listed first.
        home.findViewById(R.id.services_home_searchfield).performClick();
        final Activity again = next(home);
        final ListView recent = again.findViewById(R.id.recent_list);
        // Two picks were made, so there are two rows: the later one, Part-time maid, comes first
        // and Bathroom fitting second.
        AppScreens.await(() -> recent.getChildCount() == 2);
        assertEquals("Part-time maid", ((TextView) recent.getChildAt(0).findViewById(R.id.servicetype_id)).getText().toString());
        // Each row also shows the subcategory the service belongs to.
        assertEquals("Maid", ((TextView) recent.getChildAt(0).findViewById(R.id.subcattype_id)).getText().toString());
        assertEquals("Bathroom fitting", ((TextView) recent.getChildAt(1).findViewById(R.id.servicetype_id)).getText().toString());
    }
}
