/*
 * Holds the home activity so a click can both record a Google Analytics category event and start
 * the city picker from that activity, whose onActivityResult later refreshes the city shown.
 */
package com.lannovel.android.selravo;

import android.content.Intent;
import android.view.View;

import com.lannovel.android.selravo.ui.activity.SelectCityActivity;

/**
 * Logs a city-selection event and opens SelectCityActivity for a result.
 */
final class CitySelectionClickListener implements View.OnClickListener {
    final HomePageActivity homePageActivity;

    CitySelectionClickListener(HomePageActivity activity) {
        homePageActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tracking call runs before the picker opens, so each click is counted whether or not
        // a city is then chosen.
        ServicesContext.INSTANCE.factory.getGATrackerContext().trackCategoryEvent("CitySelection", "PageView", "citySelection_inApp");
        Intent selectCityIntent = new Intent(homePageActivity.getApplicationContext(), SelectCityActivity.class);
        // Request code 10001 must match the code the activity checks when the result comes back.
        homePageActivity.startActivityForResult(selectCityIntent, 10001);
    }
}
