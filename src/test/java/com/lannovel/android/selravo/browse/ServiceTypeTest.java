/*
 * Opens service type screens through search and checks their actions. On a service that only
 * connects, View ads starts nothing. "Connect and get quotes" starts the search input with the
 * service, its subcategory and a service_metatype value. For the insta-connect service, the
 * service type screen also finishes once it has started the search input.
 */
package com.lannovel.android.selravo.browse;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTypeTest extends BrowseScreens {

    /** The service type screen of a suggestion picked on the search screen. */
    private static Activity serviceType(Activity home, String query, String suggestion) throws Exception {
        home.findViewById(R.id.services_home_searchfield).performClick();
        // Each call taps the home search field again and takes the newly started search screen.
        return pick(next(home), query, suggestion);
    }

    @Test
    public void getQuotesOpensTheSearchInputOfTheServiceAsItsConnectTypeAndViewAdsOnlyCounts() throws Exception {
        Activity home = home();
        Activity quotes = serviceType(home, "bath", "Bathroom fitting");
        quotes.findViewById(R.id.inter_viewads_cardview).performClick();
        // Tapping the View ads card on this service starts no activity.
        assertNull(shadowOf(quotes).getNextStartedActivity());

        click(quotes, "Connect and get quotes");
        // The intent is taken before it is opened, so its extras can be checked first.
        Intent searchInput = shadowOf(quotes).getNextStartedActivity();
        assertEquals("com.lannovel.android.selravo.instaconnect.activity.search.SearchInputActivity", searchInput.getComponent().getClassName());
        // These are the ids and names the backend gives Bathroom fitting and its subcategory
        // Plumber.
        assertEquals(2002L, searchInput.getLongExtra("serviceId", 0));
        assertEquals("Bathroom fitting", searchInput.getStringExtra("serviceName"));
        assertEquals(1006L, searchInput.getLongExtra("subCategoryId", 0));
        assertEquals("Plumber", searchInput.getStringExtra("subCategoryName"));
        // Lannovel connect.
        assertEquals(1, searchInput.getIntExtra("service_metatype", -1));
        final Activity questions = AppScreens.open(searchInput);
        // The questions load from the backend asynchronously, so the test waits for one of them.
        AppScreens.await(() -> shows(questions, "What should be fitted?"));

        // An insta-connect service evaluates now.
        Activity evaluate = serviceType(home, "wiring", "Wiring and switches");
        click(evaluate, "Connect and get quotes");
        searchInput = shadowOf(evaluate).getNextStartedActivity();
        assertEquals(2101L, searchInput.getLongExtra("serviceId", 0));
        // service_metatype 2 for this service, against 1 for Bathroom fitting above.
        assertEquals(2, searchInput.getIntExtra("service_metatype", -1));
        // After handing off to the search input, the service type screen closes itself.
        assertEquals(true, evaluate.isFinishing());
    }
}
