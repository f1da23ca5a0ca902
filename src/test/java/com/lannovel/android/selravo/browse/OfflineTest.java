/*
 * Covers both ways into the no-network screen. The category screen, opened by deep link, checks
 * connectivity before loading, and the home screen lands there when its load from the backend
 * fails. In both cases the screen starts NoNetworkActivity for result; the test opens it, restores
 * the network, taps Retry and hands the retry's result back with receiveResult. Robolectric does
 * not deliver results by itself, which is why the hand-over is explicit.
 */
package com.lannovel.android.selravo.browse;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lannovel.android.backend.BrowseEndpoints;
import com.lannovel.android.selravo.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends BrowseScreens {

    @Test
    public void offlineACategoryLinkOpensTheNoNetworkScreenAndItsRetryLoadsTheSubcategories() throws Exception {
        chooseCity(23, "Bangalore");
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Keeps the current network so it can be restored later; setting null makes the app see no
        // connection at all.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);

        // An implicit deep link that route resolves through the manifest; setting the package
        // limits the match to this app.
        final Activity category = route(new Intent(Intent.ACTION_VIEW, Uri.parse("selravo://services?category=Maid&categoryId=1005"))
                .setPackage(app.getPackageName()));
        ShadowActivity.IntentForResult noNetwork = shadowOf(category).getNextStartedActivityForResult();
        assertEquals("com.lannovel.android.selravo.base.ui.NoNetworkActivity", noNetwork.intent.getComponent().getClassName());
        Activity retry = AppScreens.open(noNetwork.intent);
        // No category request reached the backend while the device was offline.
        assertTrue(backend.area(BrowseEndpoints.class).categoryCities.isEmpty());

        connectivity.setActiveNetworkInfo(network);
        click(retry, "Retry");
        // Once the network is back, Retry finishes the screen and leaves a result for the caller.
        assertTrue(retry.isFinishing());
        shadowOf(category).receiveResult(noNetwork.intent, shadowOf(retry).getResultCode(), shadowOf(retry).getResultIntent());
        AppScreens.await(() -> shows(category, "Cook"));
        // The reload after the retry asked for the city stored by chooseCity.
        assertEquals(Long.valueOf(23), backend.area(BrowseEndpoints.class).categoryCities.get(0));
    }

    @Test
    public void offlineTheHomeScreenOpensTheNoNetworkScreenAndItsRetryShowsTheComponents() throws Exception {
        // The device stays connected here and only the backend fails, so the no-network screen
        // comes from the failed load.
        backend.setOffline(true);
        final Activity home = AppScreens.launch();
        // The failure arrives asynchronously. peek waits for the started intent without removing
        // it, so the next line can still take it.
        AppScreens.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult noNetwork = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.lannovel.android.selravo.base.ui.NoNetworkActivity", noNetwork.intent.getComponent().getClassName());
        assertFalse(shows(home, "Why SelraVo"));

        Activity retry = AppScreens.open(noNetwork.intent);
        // The backend is restored before Retry, so the reload that follows succeeds.
        backend.setOffline(false);
        click(retry, "Retry");
        shadowOf(home).receiveResult(noNetwork.intent, shadowOf(retry).getResultCode(), shadowOf(retry).getResultIntent());
        AppScreens.await(() -> shows(home, "Why SelraVo"));
    }
}
