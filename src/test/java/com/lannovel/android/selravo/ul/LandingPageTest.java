/*
 * Checks the service landing page that a portal link opens: its sections as text, the filter
 * screen that narrows the matching results, paging with load more, the safety tips, other link
 * forms, and a failed load. openLanding() is the shared entry, which the quotes tests also use; it
 * opens the link and waits until the providers have loaded. Results from child screens are
 * delivered by hand with receiveResult, and the test then polls the landing page for the reloaded
 * content.
 */
package com.lannovel.android.selravo.ul;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lannovel.android.backend.LandingEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.persistence.QSSharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest extends UlScreens {

    /**
     * A service-in-city portal link; its path names the page that openLanding() expects to load.
     */
    static final String LINK = "https://www.services-portal.example/services/interior-designers-in-bangalore-evaluate";

    static Activity openLanding() throws Exception {
        Activity landing = openLink(LINK);
        // Checked by simple name, so the link must open the landing page itself.
        assertEquals("LandingPageActivity", landing.getClass().getSimpleName());
        // The page counts as ready once a top provider's name shows.
        AppScreens.await(() -> shows(landing, "DesignCafe"));
        return landing;
    }

    @Test
    public void showsTheServicePageItsLinkNames() throws Exception {
        Activity landing = openLanding();
        // The whole screen as one text with lines in view order; each contains check depends on
        // that order.
        String text = AppScreens.text(landing);
        assertTrue(text, text.contains("Interior Designers\nin Bangalore\n"));
        assertTrue(text, text.contains("Best Interior Designers in Bangalore\nCompare quotes from verified interior designers\n"));
        // The first question is asked inline: the service types, the page's own selected first.
        assertTrue(text, text.contains("Service Type *\nInterior Designers\nModular Kitchen\nPainters\n"));
        assertTrue(text, text.contains("Top service providers in Bangalore\nDesignCafe\nHomes designed in 45 days\nHomeLane\n"));
        assertTrue(text, text.contains("Customer Reviews\nGot three quotes in a day"));
        assertTrue(text, text.contains("Popular Services in Bangalore\nModular Kitchen in Bangalore\nPainters in Bangalore\n"));
        assertTrue(text, text.contains("Top Cities for Interior Designers\nInterior Designers in Pune\nInterior Designers in Mumbai\n"));
        assertTrue(text, text.contains("Safety Tips\nNever pay the full amount in advance."));
        // The ad slots are there, and the ads stand-in shows nothing in them.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.adServicesLandingPageSlot1).getVisibility());
        assertFalse(text, text.contains("YOUR_NETWORK_CODE"));
    }

    @Test
    public void filterNarrowsTheMatchingResults() throws Exception {
        Activity landing = openLanding();
        landing.findViewById(R.id.toolbar_filter).performClick();
        // peek keeps the intent for next(landing) to open, and holds it for delivering the
        // filter's result.
        Intent request = shadowOf(landing).peekNextStartedActivityForResult().intent;
        Activity filter = next(landing);
        assertEquals("FilterActivity", filter.getClass().getSimpleName());
        // The city's localities are a pane too, once they are in.
        AppScreens.await(() -> shows(filter, "Locality"));
        click(filter, "Premise Type");
        click(filter, "Commercial");
        click(filter, "Apply");
        // Apply finishes the filter screen, with the chosen values as its result.
        AppScreens.await(filter::isFinishing);

        shadowOf(landing).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The landing page fetches again with the filter; waiting for a name from the filtered
        // list confirms the new results arrived.
        AppScreens.await(() -> shows(landing, "Urban Nest Interiors"));
        String text = AppScreens.text(landing);
        assertTrue(text, text.contains("Premise Type: Commercial"));
        for (String shown : new String[]{"Urban Nest Interiors", "Casa Décor", "Teak Tales", "Space Craft Designs", "Aura Interiors", "Oak Street Studio"}) {
            assertTrue(shown, text.contains(shown));
        }
        assertFalse(text, text.contains("Studio Maple"));
        // The posted request's attributes combine the page's service with the filter's choice.
        // They are compared as a string, so key order matters.
        assertEquals("{\"0\":[10013],\"101\":[1001]}", backend.area(LandingEndpoints.class).leads.get(0)
                .getAsJsonObject("request").get("attributes").toString());
    }

    @Test
    public void aValueTappedInTheFilterShowsAsChosen() throws Exception {
        Activity landing = openLanding();
        landing.findViewById(R.id.toolbar_filter).performClick();
        Activity filter = next(landing);
        AppScreens.await(() -> shows(filter, "Locality"));
        click(filter, "Premise Type");
        click(filter, "Commercial");
        // The label's parent is its row, and the row's first child is the checkbox.
        ViewGroup row = (ViewGroup) AppScreens.withText(filter.getWindow().getDecorView(), "Commercial").getParent();
        assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
    }

    @Test
    public void loadMoreFetchesTheNextPage() throws Exception {
        Activity landing = openLanding();
        View loadMore = landing.findViewById(R.id.load_more);
        loadMore.performClick();
        // Each click fetches one more page. After the first click, the next page's provider shows
        // but the last page's does not.
        AppScreens.await(() -> shows(landing, "Living Lines"));
        assertFalse(shows(landing, "Oak Street Studio"));
        // A full page keeps load more visible.
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        AppScreens.await(() -> shows(landing, "Oak Street Studio"));
        // The last page is short: there is no more to load.
        assertEquals(View.GONE, loadMore.getVisibility());
        // The adapter holds every page loaded so far, 13 rows in all, not only the last page's
        // rows.
        assertEquals(13, ((android.support.v7.widget.RecyclerView) landing.findViewById(R.id.matching_results_component)
                .findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // A result's details open by the provider's link.
        click(landing, "View Details");
        Activity details = next(landing);
        assertEquals("SmeListingDetailsActivity", details.getClass().getSimpleName());
        // The details screen is loaded once both the provider's name and the DETAILS tab show.
        AppScreens.await(() -> shows(details, "Urban Nest Interiors") && shows(details, "DETAILS"));
    }

    @Test
    public void safetyTipsOpenFromTheLandingPage() throws Exception {
        Activity landing = openLanding();
        click(landing, "Read safety tips");
        Activity tips = next(landing);
        String text = AppScreens.text(tips);
        assertTrue(text, text.contains("Safety Tips\nNever pay the full amount in advance.\nMeet the provider at their office"));
    }

    @Test
    public void otherLinkFormsOpenOrCloseThePage() throws Exception {
        // The city the user chose on the home screen.
        QSSharedPref.getInstance(RuntimeEnvironment.getApplication()).setCityIdNonBabel(2);
        // An app deep link with the service id in its query opens the same landing page for the
        // stored city.
        Activity service = openLink("app://www.services.example/app/service_instaconnect?serviceId=10014");
        AppScreens.await(() -> shows(service, "Best Modular Kitchen in Bangalore"));

        Activity all = openLink("https://www.services-portal.example/services/all");
        // The all-services link closes the landing page at once.
        assertTrue(all.isFinishing());
    }

    @Test
    public void networkFailureShowsTheMessageAndCloses() throws Exception {
        backend.setOffline(true);
        Activity landing = openLink(LINK);
        AppScreens.await(landing::isFinishing);
        // A failed load shows please_try_again, a different string from the splash screen's
        // network_error.
        assertEquals(landing.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
    }
}
