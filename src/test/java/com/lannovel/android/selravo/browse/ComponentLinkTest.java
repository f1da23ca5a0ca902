package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.lannovel.android.selravo.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentLinkTest extends BrowseScreens {

    @Test
    public void anAppLinkOpensTheAppsScreenAndAnyOtherLinkTheWebView() throws Exception {
        Activity home = home();

        click(home, "Home cleaning");
        Activity category = next(home);
        assertEquals("com.lannovel.android.selravo.ui.ServicesHomeContainerActivity", category.getClass().getName());
        assertEquals("Maid", ((AppCompatActivity) category).getSupportActionBar().getTitle());

        click(home, "Verified professionals at your doorstep");
        Activity web = next(home);
        assertEquals("com.lannovel.android.selravo.ui.WebViewActivity", web.getClass().getName());
        assertEquals("https://www.localservices.example/verified", web.getIntent().getStringExtra("URL"));
        assertTrue(AppScreens.text(web), shows(web, "Services"));
    }
}
