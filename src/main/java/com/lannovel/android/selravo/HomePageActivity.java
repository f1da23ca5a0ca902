/*
 * On creation it wires the city widget, shows the stored city, adds the home fragment on a fresh
 * start, starts the constants request and, until the terms are accepted, shows a terms dialog. The
 * activity is the click listener for both its dialogs and tells them apart by identity; the
 * constants callback gets a reference to it and can open the update dialog through the static
 * helper, and the request is cancelled in onDestroy.
 */
package com.lannovel.android.selravo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lannovel.android.api.LannovelNetwork;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ui.ServicesHomeV2Fragment;
import com.lannovel.android.selravo.ui.widgets.ChooseCityWidget;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * The launcher: the home screen (ServicesHomeV2Fragment) under a toolbar that shows the chosen city
 * and opens the city list. On a first launch it asks the user to accept the terms, and it offers an
 * update when the server's constants say the app needs one.
 */
public class HomePageActivity extends BaseActivity implements DialogInterface.OnClickListener {

    final String logTag = LogUtils.makeTag(HomePageActivity.class.getSimpleName());

    private TextView cityView;
    private LannovelNetworkRequest constantsRequest;
    private AlertDialog termsDialog;
    private AlertDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ChooseCityWidget chooseCityWidget = findViewById(R.id.choose_city_widget);
        chooseCityWidget.setCityClickListener(new CitySelectionClickListener(this));
        cityView = findViewById(R.id.select_city);
        showCity();
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, new ServicesHomeV2Fragment(), ServicesHomeV2Fragment.TAG)
                    .commit();
        }
        // The request runs on every creation, rotations included, and is held so onDestroy can
        // cancel it.
        constantsRequest = ServicesAPIManager.getInstaconnectConstants(new InstaconnectConstantsCallback(this));
        constantsRequest.execute();
        // The flag is set only by acceptTerms, so the dialog reappears on every creation until the
        // user accepts; setCancelable(false) means back and outside taps cannot close it.
        if (!ServicePreference.getInstance(this).preferences.getBoolean("key_Is_termsNconditions_accepted", false)) {
            termsDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.terms_title)
                    .setMessage(R.string.terms_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.terms_accept, this)
                    .show();
        }
    }

    private void showCity() {
        String cityName = ServicesContext.INSTANCE.factory.getServicesContext().getCityName();
        // Null when no city has been chosen yet, in which case the "select city" placeholder
        // string shows.
        cityView.setText(cityName != null ? cityName : getString(R.string.select_city));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectCityActivity stores the city before it returns RESULT_OK.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            showCity();
        }
    }

    /**
     * Accepting the terms is stored, and from then on the api module's requests carry the app's
     * context (SelraVoApplication sets it at each later start).
     */
    private void acceptTerms() {
        // The key must match the one read in onCreate; apply() writes to disk asynchronously, but
        // later reads in this process see the new value at once.
        ServicePreference.getInstance(this).preferences.edit().putBoolean("key_Is_termsNconditions_accepted", true).apply();
        LannovelNetwork.setContext(ServicesContext.INSTANCE.factory.getLannovelContext());
    }

    /**
     * Offers the new version; Update opens the app's page in the store.
     */
    private void showUpdateDialog() {
        updateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_app_title)
                .setMessage(R.string.update_app_message)
                .setPositiveButton(R.string.update_app_now, this)
                .setNegativeButton(R.string.update_app_later, null)
                .show();
    }

    /**
     * Static and package-private so other classes in the package can open the dialog on this
     * activity while the instance method stays private.
     */
    static void showUpdateDialog(HomePageActivity activity) {
        activity.showUpdateDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The terms dialog has only a positive button, so any click on it means acceptance; the
        // update dialog's Later button has no listener, and the which check keeps the store link
        // to Update.
        if (dialog == termsDialog) {
            acceptTerms();
        } else if (dialog == updateDialog && which == DialogInterface.BUTTON_POSITIVE) {
            // The market: scheme opens this package's page in the installed store app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
    }

    @Override
    public void onDestroy() {
        if (constantsRequest != null) {
            constantsRequest.cancel();
        }
        super.onDestroy();
    }
}
