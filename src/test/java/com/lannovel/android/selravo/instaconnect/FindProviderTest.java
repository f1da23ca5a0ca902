/*
 * Drives the app's provider search end to end under Robolectric against an in-process backend.
 * Setup leaves a signed-in consumer in city 23, with fine location granted and the terms accepted.
 * Each test sets the device location and opens the search from a deep link, the service type
 * screen or the bookings dashboard. It then answers questions with tap, search and the values
 * screen. Robolectric only records started activities, so the tests follow the chain of screens
 * (search, processing, then the listing or the session screen) with nextStarted and
 * AppScreens.open. They check both the extras handed on and the request the backend stored under
 * the searchId.
 */
package com.lannovel.android.selravo.instaconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovel.android.backend.Backend;
import com.lannovel.android.backend.SearchEndpoints;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.ui.NoNetworkActivity;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ui.ServiceTypeLauncherActivity;
import com.lannovel.android.selravo.ul.ui.activity.ResultsListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finding a provider: from the search link or the service type screen, through the questions and the locality, to the results. */
@RunWith(RobolectricTestRunner.class)
public class FindProviderTest {
    /**
     * The link names category 10 and subcategory 1006, Plumber. In the first test the service is
     * then picked by tapping its name; other tests append a serviceId to the link instead.
     */
    private static final String LINK = "selravo://search?catId=10&subCategoryId=1006&subCategoryName=Plumber";
    /** The live session's screen, which takes the providers an InstaConnect search found. */
    private static final String SESSION_SCREEN = "com.lannovel.android.selravo.instaconnect.activity.search.ShowResultsV2Activity";

    private Backend backend;
    /**
     * The backend's search area. Its searches map holds each stored search's request and status by
     * searchId, and resumed lists the ids the app asked to resume.
     */
    private SearchEndpoints server;
    private Context app;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        server = backend.area(SearchEndpoints.class);
        app = RuntimeEnvironment.getApplication();
        // A signed-in consumer in Bangalore, as verification and the city picker leave them.
        QSSharedPref.getInstance(app).setCityId(23);
        QSSharedPref.getInstance(app).setCityName("Bangalore");
        ServicePreference.getInstance(app).setJwtToken("jwt-9876543210");
        MyData.getInstance(app).setPhoneNumber("9876543210");
        // Fine location is granted up front, so only the location helper decides whether a fix
        // exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The terms accepted on the app's first launch.
        AppScreens.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The device's location: a fix near the given point, or none with location off. */
    private void location(Double lat, Double lng) {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is always off, so GPS alone decides. A null latitude turns GPS off
        // and sets no fix.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, lat != null);
        // Only the latitude is checked for null, so both coordinates must be given together or
        // both left null.
        if (lat != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    /** Opens the app's link as Android routes it through the manifest. */
    private static Activity openLink(String link) throws Exception {
        // Resolving through the package manager lets the manifest's intent filter choose the
        // screen. A link that nothing handles makes resolveActivity return null, and the test
        // fails.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return AppScreens.open(intent);
    }

    /** Taps the shown text: the view that shows it, or the row around it that takes the tap. */
    private static void tap(Activity activity, String text) throws Exception {
        AppScreens.await(() -> AppScreens.withText(activity.getWindow().getDecorView(), text) != null);
        View view = AppScreens.withText(activity.getWindow().getDecorView(), text);
        // Climbs until it finds a view with a click listener, a row of a ListView, or the root.
        // List rows are clicked through the list so its item-click listener gets the position and
        // id.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static void search(Activity activity) {
        // In these tests the search button is pressed after each answer. It moves to the next
        // question, and after the last one it starts the processing screen.
        activity.findViewById(R.id.search_button).performClick();
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        // A one-slot array keeps the intent the lambda polled. This matters because
        // getNextStartedActivity takes the intent off the queue, so a second call would return the
        // next one or null.
        Intent[] started = new Intent[1];
        AppScreens.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The smeIds of the providers handed on. */
    private static List<Long> providers(Intent results) {
        List<Long> ids = new ArrayList<>();
        // The providers travel as a parcelable list under "searchResult". If that extra is
        // missing, the loop throws a NullPointerException.
        for (SmeProvider provider : results.<SmeProvider>getParcelableArrayListExtra("searchResult")) {
            ids.add(provider.smeId);
        }
        return ids;
    }

    /** The values screen as the drop-down (the attribute's id) opens it. */
    private static Activity openValues(Activity search, int attributeId) throws Exception {
        // The drop-down's view id is the attribute id itself, so the view exists only once that
        // question has been rendered.
        AppScreens.await(() -> search.findViewById(attributeId) != null);
        search.findViewById(attributeId).performClick();
        return AppScreens.open(nextStarted(search));
    }

    /** The values screen's result, handed back to the search screen as Android does. */
    private static void returnValues(Activity search, Activity values) {
        assertTrue(values.isFinishing());
        // Results are not passed between Robolectric activities by themselves. The values screen's
        // code and intent are fed to the search screen by hand, matched by the intent that started
        // it.
        shadowOf(search).receiveResult(values.getIntent(), shadowOf(values).getResultCode(), shadowOf(values).getResultIntent());
    }

    @Test
    public void connectNowListsTheProvidersMatchingTheAnswersAndTheLocalityFromGps() throws Exception {
        // The fix is resolved to the Indiranagar locality, which reaches the backend as id 502.
        location(12.9716, 77.6408);
        Activity search = openLink(LINK);
        tap(search, "Tap and pipe repair");
        TextView locality = search.findViewById(R.id.ibLocality);
        AppScreens.await(() -> "Indiranagar".contentEquals(locality.getText()));

        tap(search, "Leak repair");
        search(search);
        tap(search, "Kitchen");
        search(search);
        tap(search, "Apartment");
        search(search);

        // Attribute 302 is answered on the values screen. Typing "week" filters its list before
        // the value is tapped.
        Activity values = openValues(search, 302);
        ((EditText) values.findViewById(R.id.editSearch)).setText("week");
        tap(values, "This week");
        returnValues(search, values);
        search(search);

        Intent processing = nextStarted(search);
        assertEquals(SearchProcessing.class.getName(), processing.getComponent().getClassName());
        Activity waiting = AppScreens.open(processing);
        // The processing screen makes the search, starts the results listing and then finishes, as
        // the later check on waiting confirms.
        Intent results = nextStarted(waiting);

        assertEquals(ResultsListingActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Tap and pipe repair", results.getStringExtra("serviceName"));
        assertEquals("Indiranagar", results.getStringExtra("searchLocality"));
        JsonObject request = server.searches.get(results.getLongExtra("searchId", 0)).getAsJsonObject("request");
        // Every answer reaches the backend as an attribute id mapped to a list of value ids,
        // including 302 from the values screen.
        assertEquals(JsonParser.parseString("{\"301\":[3011],\"303\":[3031],\"304\":[3041],\"302\":[3022]}"), request.get("attributes"));
        assertEquals(502, request.getAsJsonObject("filter").get("localityId").getAsLong());
        assertTrue(waiting.isFinishing());
        // The listing shows the providers the backend matched: Aqua Care has no kitchen leaks.
        Activity listed = AppScreens.open(results);
        String listing = AppScreens.text(listed);
        assertTrue(listing, listing.contains("Tap and pipe repair\nIn Bangalore\n"));
        assertTrue(listing, listing.contains("Flowfix Plumbing\n") && listing.contains("Pipeline Experts\n"));
        // The listing shows only the providers the backend matched to the answers, so one of the
        // backend's providers is absent.
        assertFalse(listing, listing.contains("Aqua Care Services"));

        // A provider's details, from its row.
        tap(listed, "Flowfix Plumbing");
        // Tapping a provider's row starts its details screen, which loads before "ABOUT US" shows.
        Activity details = AppScreens.open(nextStarted(listed));
        AppScreens.await(() -> AppScreens.text(details).contains("ABOUT US"));
        String shown = AppScreens.text(details);
        assertTrue(shown, shown.contains("Flowfix Plumbing\nIndiranagar, Bangalore\n"));
        assertTrue(shown, shown.contains("Work needed\nLeak repair, New fitting\n") && shown.contains("Other Services\nBathroom fitting\n"));
    }

    @Test
    public void withLocationOffTheLocalityIsPickedFromTheFilteredList() throws Exception {
        location(null, null);
        Activity search = openLink(LINK + "&serviceId=2001");
        // With location off the screen shows a GPS-off dialog. Its No button leads straight to the
        // locality picker.
        Dialog gpsOff = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.gps_is_off), ((TextView) gpsOff.findViewById(R.id.tvInstaConfirmTitle)).getText().toString());
        gpsOff.findViewById(R.id.bNo).performClick();

        Intent pick = nextStarted(search);
        Activity localities = AppScreens.open(pick);
        // The picker first lists four localities. The search text then filters them: "zz" leaves
        // none and "nagar" leaves two.
        AppScreens.await(() -> ((ListView) localities.findViewById(R.id.listData)).getAdapter().getCount() == 4);
        ((EditText) localities.findViewById(R.id.editSearch)).setText("zz");
        assertEquals(0, ((ListView) localities.findViewById(R.id.listData)).getAdapter().getCount());
        ((EditText) localities.findViewById(R.id.editSearch)).setText("nagar");
        assertEquals(2, ((ListView) localities.findViewById(R.id.listData)).getAdapter().getCount());
        tap(localities, "Jayanagar");
        assertTrue(localities.isFinishing());
        // The result is delivered with null data, yet the search screen shows the chosen locality,
        // so the choice does not depend on the result intent.
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("Jayanagar", ((TextView) search.findViewById(R.id.ibLocality)).getText().toString());
    }

    @Test
    public void instaconnectNowHandsTheProvidersToTheSessionScreenAndMyBookingsResumesThePausedSearch() throws Exception {
        location(12.9716, 77.6408);
        // The service type screen, as a search suggestion opens it.
        ServiceTypeModel wiring = new ServiceTypeModel();
        // The model makes an InstaConnect service, 2101, whose search goes to the live session
        // screen instead of the listing.
        wiring.setServiceType(2101);
        wiring.setLinkName("Wiring and switches");
        wiring.setInstaConnect(true);
        Activity serviceType = AppScreens.open(new Intent(app, ServiceTypeLauncherActivity.class)
                .putExtra(ServiceTypeLauncherActivity.EXTRA_MODEL, wiring).putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_ID, 1004L)
                .putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_NAME, "Electrician").putExtra(ServiceTypeLauncherActivity.EXTRA_CAT_ID, 10L));
        // The bottom button on the service type screen starts the search screen, which fills the
        // locality from GPS.
        serviceType.findViewById(R.id.inter_screen_bottom_cta).performClick();
        Activity search = AppScreens.open(nextStarted(serviceType));
        TextView locality = search.findViewById(R.id.ibLocality);
        AppScreens.await(() -> "Indiranagar".contentEquals(locality.getText()));
        tap(search, "Switch repair");
        search(search);

        Activity waiting = AppScreens.open(nextStarted(search));
        Intent session = nextStarted(waiting);
        assertEquals(SESSION_SCREEN, session.getComponent().getClassName());
        // The session screen receives only provider 5005, with the answers passed as their shown
        // names under "selectedValues".
        assertEquals(Arrays.asList(5005L), providers(session));
        assertEquals("[Switch repair]", session.getStringArrayListExtra("selectedValues").toString());
        long searchId = session.getLongExtra("searchId", 0);

        // The live session paused the search; My bookings lists it as ongoing, and Resume reopens it.
        server.searches.get(searchId).addProperty("status", "PAUSED");
        // The status is set to PAUSED on the backend directly, as the live session leaves it.
        Activity bookings = AppScreens.open(ServicesHelper.homeDashboardIntent(app, false));
        // Resume appears only once the dashboard has loaded the paused search.
        AppScreens.await(() -> bookings.findViewById(R.id.ibResume) != null && bookings.findViewById(R.id.ibResume).isShown());
        bookings.findViewById(R.id.ibResume).performClick();
        // Resume opens an intermediate screen, which then starts the session screen with the same
        // searchId and providers.
        Intent resumed = nextStarted(AppScreens.open(nextStarted(bookings)));
        assertEquals(SESSION_SCREEN, resumed.getComponent().getClassName());
        assertEquals(searchId, resumed.getLongExtra("searchId", 0));
        assertEquals(Arrays.asList(5005L), providers(resumed));
        // The backend records exactly one resume for that id and sets the search back to RUNNING.
        // No second search is created.
        assertEquals(Arrays.asList(searchId), server.resumed);
        assertEquals("RUNNING", server.searches.get(searchId).get("status").getAsString());
        assertEquals(1, server.searches.size());
    }

    @Test
    public void aSearchNeedsAnAnswerAndALocalityAndReportsANetworkFailure() throws Exception {
        location(null, null);
        Activity search = openLink("selravo://search?subCategoryId=1004&serviceId=2101");
        // Cancelling the GPS-off dialog leaves the locality unset, so the picker appears only once
        // the search is pressed.
        ShadowDialog.getLatestDialog().cancel();
        AppScreens.await(() -> AppScreens.withText(search.getWindow().getDecorView(), "What should be done?") != null);
        // With no answer given, search shows a toast and starts nothing.
        search(search);
        assertEquals(app.getString(R.string.select_values), ShadowToast.getTextOfLatestToast());

        tap(search, "New wiring");
        search(search);
        Intent pick = nextStarted(search);
        // The picker is started as compulsory. Back is refused with a toast, and the screen stays
        // open until a locality is tapped.
        assertTrue(pick.getBooleanExtra("isLocalityCompulsory", false));
        Activity localities = AppScreens.open(pick);
        localities.onBackPressed();
        assertEquals(app.getString(R.string.select_locality_compulsory), ShadowToast.getTextOfLatestToast());
        assertFalse(localities.isFinishing());
        tap(localities, "Koramangala");
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("Koramangala", ((TextView) search.findViewById(R.id.ibLocality)).getText().toString());

        search(search);
        Intent processing = nextStarted(search);
        // The backend goes offline only after the processing intent is captured. The search then
        // fails in the processing screen, which closes with a network-error toast, and the backend
        // stores no search.
        backend.setOffline(true);
        Activity waiting = AppScreens.open(processing);
        AppScreens.await(waiting::isFinishing);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.searches.isEmpty());
    }

    @Test
    public void offlineTheValuesAndLocalityScreensOpenTheNoNetworkScreenAndOnlineSeveralValuesAreTakenOnOk() throws Exception {
        location(12.9716, 77.6408);
        Activity search = openLink(LINK + "&serviceId=2002");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The connected network info is kept so it can be restored later. Setting the active
        // network to null is how the app is made to see no network.
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        // While offline, both the values screen and the locality picker start NoNetworkActivity
        // for a result with request code 500.
        assertOpensNoNetwork(openValues(search, 311));
        search.findViewById(R.id.ibLocality).performClick();
        assertOpensNoNetwork(AppScreens.open(nextStarted(search)));

        network.setActiveNetworkInfo(connected);
        Activity values = openValues(search, 311);
        // The values screen takes several picks, and tapping Shower a second time drops it. The
        // screen stays open until OK, leaving two values.
        tap(values, "Water heater");
        tap(values, "Shower");
        tap(values, "Wash basin");
        tap(values, "Shower");
        assertFalse(values.isFinishing());
        values.findViewById(R.id.okayButton).performClick();
        returnValues(search, values);
        search(search);
        Intent processing = nextStarted(search);
        // The answers reach the processing screen as a serializable map: attribute 311 maps to the
        // two values still picked.
        assertEquals("{311=[3112, 3113]}", processing.getSerializableExtra("attributes").toString());
    }

    private static void assertOpensNoNetwork(Activity screen) {
        // Takes the screen's next start-for-result off the queue and checks that it is
        // NoNetworkActivity with request code 500.
        ShadowActivity.IntentForResult noNetwork = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(500, noNetwork.requestCode);
        assertEquals(NoNetworkActivity.class.getName(), noNetwork.intent.getComponent().getClassName());
    }
}
