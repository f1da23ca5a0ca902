/*
 * Follows the home screen's "Book now" link to the category screen, which lists the chosen city's
 * subcategories in an expandable list. Expanding a group and tapping a service type opens the
 * service type screen with its model and category id. That service type offers Continue but not
 * View ads.
 */
package com.lannovel.android.selravo.browse;

import static com.lannovel.android.selravo.AppScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.lannovel.android.selravo.AppScreens;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.model.ServiceTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends BrowseScreens {

    @Test
    public void aCategoryLinkShowsItsSubcategoriesInTheCityAndAServiceTypeOpensItsScreen() throws Exception {
        chooseCity(23, "Bangalore");
        Activity home = home();
        click(home, "Book now");
        final Activity category = next(home);
        // The home screen loaded the city's categories; Maid's subcategories in Bangalore.
        AppScreens.await(() -> shows(category, "Cook"));
        assertTrue(AppScreens.text(category), shows(category, "Maid"));
        assertEquals("Maid", ((android.support.v7.app.AppCompatActivity) category).getSupportActionBar().getTitle());

        ExpandableListView list = category.findViewById(R.id.evaluate_list);
        // Clicking the group row expands it; that is what puts its children on screen for the next
        // clickRow.
        clickRow(list, "Maid");
        assertTrue(AppScreens.text(category), shows(category, "Part-time maid"));
        clickRow(list, "Part-time maid");
        Activity serviceType = next(category);
        Intent opened = serviceType.getIntent();
        assertEquals("Part-time maid", opened.<ServiceTypeModel>getParcelableExtra("model").getLinkName());
        // The category id goes as its own long extra; if it were missing, getLongExtra would
        // return the default 0.
        assertEquals(1005L, opened.getLongExtra("extra_cat_id", 0));
        assertTrue(AppScreens.text(serviceType), shows(serviceType, "Continue"));
        assertFalse(AppScreens.text(serviceType), shows(serviceType, "View ads"));
    }
}
