/*
 * Checks a provider's details screen, reached from the first search result, and the screens it
 * leads to: the locality listing, another service's answers, the dialer and the image viewer.
 * openDetails() goes through ResultsListingTest.openFromSearch() and waits for the ABOUT US
 * section, so every test starts from a loaded screen.
 */
package com.lannovel.android.selravo.ul;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lannovel.android.selravo.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderDetailsTest extends UlScreens {

    /** The first provider of the search results, opened from its row. */
    static Activity openDetails() throws Exception {
        Activity listing = ResultsListingTest.openFromSearch();
        click(listing, "Urban Nest Interiors");
        Activity details = next(listing);
        assertEquals("SmeListingDetailsActivity", details.getClass().getSimpleName());
        // ABOUT US shows once the details fetch has returned.
        AppScreens.await(() -> shows(details, "ABOUT US"));
        return details;
    }

    @Test
    public void showsTheProviderAndItsServices() throws Exception {
        Activity details = openDetails();
        String text = AppScreens.text(details);
        assertTrue(text, text.contains("Urban Nest Interiors\nKoramangala, Bangalore\nMon, Tues, Wed, Thu, Fri, Sat (9 AM - 7 PM)\n5 - 10 Employees\n2005\n"));
        assertTrue(text, text.contains("DETAILS\nABOUT US\n"));
        assertTrue(text, text.contains("Premise Type\nCommercial\nPRESENT IN\nBangalore (2 localities)\nSERVICE DETAILS\n"));
        assertTrue(text, text.contains("Other Services\nModular Kitchen\n"));

        click(details, "Bangalore (2 localities)");
        Activity localities = next(details);
        assertEquals("LocalityListingActivity", localities.getClass().getSimpleName());
        // The listing's title and its Cancel action come before the localities.
        assertTrue(AppScreens.text(localities), shows(localities, "Bangalore\nCancel\nKoramangala\nIndiranagar\n"));

        click(details, "Modular Kitchen");
        Activity other = next(details);
        assertEquals("OtherServiceExpandedViewActivity", other.getClass().getSimpleName());
        // The other service's answers show joined by a comma, under their question.
        assertTrue(AppScreens.text(other), shows(other, "Modular Kitchen\n") && shows(other, "Kitchen Shape\nL-shaped, Parallel\n"));

        click(details, "Call");
        // Call starts a dial intent carrying the provider's number as a tel: URI, not a direct
        // call.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9845003001", call.getDataString());
    }

    @Test
    public void galleryOpensTheImageViewer() throws Exception {
        Activity details = openDetails();
        // The gallery's overflow badge counts the images beyond the thumbnails shown.
        assertTrue(shows(details, "+ 2"));
        details.findViewById(R.id.custom_horizontal_gallery).performClick();
        Activity viewer = next(details);
        assertEquals("ImageViewerActivity", viewer.getClass().getSimpleName());
        // The viewer opens on the first of six images.
        assertTrue(AppScreens.text(viewer), shows(viewer, "1 / 6"));
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        // The image loads asynchronously; a BitmapDrawable means it has arrived, and the width
        // check ties it to the 16-pixel test image.
        AppScreens.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
