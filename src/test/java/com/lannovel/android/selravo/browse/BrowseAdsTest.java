/*
 * Checks the home screen's browse ads widget, which shows only the first few of the city's other
 * services. Its footer opens the whole list, which leaves out services the city does not offer. A
 * row there opens the service type screen, whose model carries the service's link name rather than
 * the row's label.
 */
package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.ServiceTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseAdsTest extends BrowseScreens {

    @Test
    public void theHomeScreenListsTheCitysOtherServicesAndARowOfTheWholeListOpensItsServiceTypeScreen() throws Exception {
        chooseCity(23, "Bangalore");
        final Activity home = home();
        // The city's data names the other services and how many the home screen shows.
        AppScreens.await(() -> shows(home, "Browse Ads"));
        String screen = AppScreens.text(home);
        // The newline-joined screen text proves both order and adjacency: Plumber, Electrician and
        // Maid in that order, while Cook, next in the full list, is cut off on the home screen.
        assertTrue(screen, screen.contains("Plumber\nElectrician\nMaid\n"));
        assertFalse(screen, screen.contains("Cook\n"));

        // The footer is looked up inside the widget; performClick records the started intent,
        // which next() then reads and opens.
        home.findViewById(R.id.browse_ads_widget).findViewById(R.id.book_now_footer_layout).performClick();
        Activity browseAds = next(home);
        assertEquals("Browse Ads", ((AppCompatActivity) browseAds).getSupportActionBar().getTitle());
        screen = AppScreens.text(browseAds);
        // AC Repair is not offered in Bangalore.
        assertTrue(screen, screen.contains("Plumber\nElectrician\nMaid\nCook\n"));
        assertFalse(screen, screen.contains("AC Repair"));

        clickRow((ListView) browseAds.findViewById(R.id.booknow_list), "Cook");
        Activity serviceType = next(browseAds);
        // The row reads Cook, but the model carries the link name Home cook, so the label and the
        // link name can differ.
        assertEquals("Home cook", serviceType.getIntent().<ServiceTypeModel>getParcelableExtra("model").getLinkName());
        assertTrue(AppScreens.text(serviceType), shows(serviceType, "View ads"));
        assertTrue(AppScreens.text(serviceType), shows(serviceType, "Connect and get quotes"));
    }
}
