/*
 * Tests the results listing screen when it is opened in two ways. The first way is with the
 * providers a search found, passed as parcelable extras. The second is from the dashboard with
 * only a search id, so the screen fetches its list itself. openFromSearch posts a lead to the
 * backend, turns each returned smeList entry into the app's provider type and puts the list into
 * the intent built by listing(). Every test depends on UlScreens' @Before having started the
 * backend and set the selravo.backend property that post() reads.
 */
package com.lannovel.android.selravo.ul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ResultsListingTest extends UlScreens {

    /** The listing as the search opens it: with the providers it found. */
    static Activity openFromSearch() throws Exception {
        JsonObject lead = new Gson().fromJson("{\"request\":{\"serviceId\":10013,\"from\":0,\"size\":3,\"filter\":{\"cityId\":2}}}", JsonObject.class);
        // The providers as the search received them from the services API.
        JsonArray found = Backend.GSON.fromJson(post("/services/v1/createLeadAndGetSmes", lead), JsonObject.class)
                .getAsJsonObject("data").getAsJsonArray("smeList");
        // Gson fills instances of the app's own provider class, loaded by name. The cast below
        // holds only if that class implements Parcelable; otherwise a ClassCastException fails the
        // test before the screen opens.
        Class<?> smeProvider = Class.forName("com.lannovel.android.selravo.instaconnect.models.SmeProvider");
        ArrayList<Parcelable> providers = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            // Gson builds one provider per smeList element, in order. An empty smeList gives an
            // empty list extra.
            providers.add((Parcelable) new Gson().fromJson(found.get(i), smeProvider));
        }
        // The searchId here is the one openFromDashboard(88001) asks the backend about, so both
        // paths describe the same search.
        Intent intent = listing()
                .putParcelableArrayListExtra("searchResult", providers)
                .putExtra("searchId", 88001L).putExtra("serviceName", "Interior Designers").putExtra("serviceId", 10013L)
                .putExtra("searchLocality", "Koramangala").putExtra("city", "Bangalore");
        return AppScreens.open(intent);
    }

    /**
     * The component is named explicitly by class name, so this intent skips manifest resolution,
     * unlike UlScreens.route.
     */
    static Intent listing() {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lannovel.android.selravo.ul.ui.activity.ResultsListingActivity");
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST. If the property is unset, the URL
     * starts with "null" and the constructor throws MalformedURLException. An error status makes
     * getInputStream throw IOException.
     */
    static String post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("selravo.backend") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The "\A" delimiter makes the whole response one token. An empty body makes next() throw
        // NoSuchElementException.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * No searchResult extra is set here, only the search id and the dashboard flags, so the list
     * shown must come from the backend for that id.
     */
    static Activity openFromDashboard(long searchId) throws Exception {
        Intent intent = listing()
                .putExtra("searchId", searchId).putExtra("serviceName", "Interior Designers")
                .putExtra("searchLocality", "Koramangala").putExtra("city", "Bangalore")
                .putExtra("feedbackRequired", false).putExtra("fromDashBoard", true).putExtra("isFinish", false);
        return AppScreens.open(intent);
    }

    @Test
    public void listsWhatTheSearchFound() throws Exception {
        Activity listing = openFromSearch();
        String text = AppScreens.text(listing);
        // The newlines in the expected strings require these texts to be consecutive entries in
        // AppScreens.text's output. Passing the whole text as the message shows the screen's
        // contents when an assert fails.
        assertTrue(text, text.contains("Interior Designers\nIn Bangalore\n"));
        assertTrue(text, text.contains("Urban Nest Interiors\nPremium\n"));
        assertTrue(text, text.contains("Studio Maple\n"));
        assertTrue(text, text.contains("Casa Décor\n"));
    }

    @Test
    public void backOpensTheDashboard() throws Exception {
        Activity listing = openFromSearch();
        // Robolectric records the intent started on back instead of launching it, and
        // getNextStartedActivity takes it off that record.
        listing.onBackPressed();
        assertTrue(listing.isFinishing());
        Intent back = shadowOf(listing).getNextStartedActivity();
        // The link goes where Android routes it: the manifest's filters.
        assertEquals("com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity",
                listing.getPackageManager().resolveActivity(back, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void listsTheDashboardSearchFromTheBackend() throws Exception {
        Activity listing = openFromDashboard(88001);
        // The dashboard path loads asynchronously, so the test waits for the first provider before
        // it reads the text once.
        AppScreens.await(() -> shows(listing, "Urban Nest Interiors"));
        String text = AppScreens.text(listing);
        // Providers still connecting or connected; the one that declined (status 2) is left out.
        assertTrue(text, text.contains("Studio Maple") && text.contains("Blueprint Homes"));
        assertFalse(text, text.contains("Casa Décor"));
    }

    @Test
    public void searchesWithoutProvidersShowTheEmptyScreen() throws Exception {
        Activity empty = openFromDashboard(88003);
        // An empty search must show the empty container and hide the results container, not just
        // leave the list blank.
        AppScreens.await(() -> empty.findViewById(R.id.emptyscreen_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.results_container).getVisibility());

        // Made at night: the screen says when the providers work instead of listing them.
        Activity closed = openFromDashboard(88002);
        AppScreens.await(() -> shows(closed, "work from 8:00 to 21:00"));
        // Besides the hours, the screen must also show the nonworking title from the app's
        // strings.
        assertTrue(shows(closed, closed.getString(R.string.qe_nonworking_title_msg)));
    }
}
