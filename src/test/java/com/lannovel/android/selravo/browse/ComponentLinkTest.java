/*
 * Checks how home-screen component links open: a link inside the app starts the app's own screen,
 * and any other link opens the web view with its address in the "URL" extra. The second test calls
 * UrlHandler directly with a deep link that no activity handles. It checks that the handler falls
 * back to the link's url, and that without a url nothing starts.
 */
package com.lannovel.android.selravo.browse;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.lannovel.android.backend.Backend;
import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.component.handlers.UrlHandler;
import com.lannovel.android.selravo.model.components.UrlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentLinkTest extends BrowseScreens {

    @Test
    public void anAppLinkOpensTheAppsScreenAndAnyOtherLinkTheWebView() throws Exception {
        Activity home = home();

        // The tile's label and the opened screen's title differ: the tile reads Home cleaning,
        // while the category screen is titled Maid.
        click(home, "Home cleaning");
        Activity category = next(home);
        assertEquals("com.lannovel.android.selravo.ui.ServicesHomeContainerActivity", category.getClass().getName());
        assertEquals("Maid", ((AppCompatActivity) category).getSupportActionBar().getTitle());

        // This tile's link points outside the app, so it goes to the web view.
        click(home, "Verified professionals at your doorstep");
        Activity web = next(home);
        assertEquals("com.lannovel.android.selravo.ui.WebViewActivity", web.getClass().getName());
        assertEquals("https://www.localservices.example/verified", web.getIntent().getStringExtra("URL"));
        assertTrue(AppScreens.text(web), shows(web, "Services"));
    }

    @Test
    public void anAppLinkNothingOpensFallsBackToItsUrlAndThenToTheWebView() throws Exception {
        Activity home = home();
        // As on a device, an intent nothing handles is refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The JSON is parsed with the backend's own Gson, so its field names map onto UrlData as
        // the backend sends them; no manifest entry handles the deep link.
        UrlHandler.openUrl(home, Backend.GSON.fromJson("{\"urlType\": \"Internal\", \"deeplink\": \"selravo://nowhere\","
                + " \"url\": \"https://www.localservices.example/offers\"}", UrlData.class));
        Activity web = next(home);
        assertEquals("com.lannovel.android.selravo.ui.WebViewActivity", web.getClass().getName());
        assertEquals("https://www.localservices.example/offers", web.getIntent().getStringExtra("URL"));

        // Without a url, nothing opens.
        UrlHandler.openUrl(home, new UrlData("Internal", "selravo://nowhere"));
        // A null here means the handler returned without starting any activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
