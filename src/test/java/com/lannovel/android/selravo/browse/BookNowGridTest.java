/*
 * Starts the app for a returning user in a chosen city and waits until the home screen's book-now
 * grid is filled from the backend. It then taps one tile and checks that the book-now flow opens
 * titled with that tile, carrying the tile's category id in the launcher's parcelable extra.
 */
package com.lannovel.android.selravo.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.ui.BookNowLauncherActivity;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookNowGridTest extends BrowseScreens {

    @Test
    public void aBookNowTileOnTheHomeScreenOpensTheBookNowFlowForItsCategory() throws Exception {
        chooseCity(23, "Bangalore");
        // chooseCity runs before the launch so the stored city is already in place from the first
        // screen on.
        final Activity home = AppScreens.launchAndAcceptTerms();
        // The home screen loads the city's data; its book-now links fill the grid.
        AppScreens.await(() -> shows(home, "Pest control"));
        assertTrue(AppScreens.text(home), shows(home, "Home cleaning"));

        // The tappable GridView sits inside the book-now grid widget, so it is looked up within
        // it; clickRow fails if no shown cell holds the text.
        clickRow((GridView) home.findViewById(R.id.book_now_grid).findViewById(R.id.grid_view), "Pest control");
        final Activity flow = next(home);
        assertEquals("Pest control", ((TextView) flow.findViewById(R.id.tvToolbarTitle)).getText().toString());
        // 1009 is the category id the backend gives the Pest control tile; it travels in the
        // model, not as a separate extra.
        assertEquals(1009, flow.getIntent().<BookNowModel>getParcelableExtra(BookNowLauncherActivity.extraModel).getHelperCatId());
        assertTrue(AppScreens.text(flow), shows(flow, "Book now"));
    }
}
