/*
 * Shows a rate card for the book-now packages passed in the launching intent, with the intent's
 * title as the toolbar subtitle. onCreate reads the extras, marks a lone package as selected,
 * styles the toolbar and status bar, and then hands the package list to a category adapter on the
 * listing widget's list. The options menu adds a tinted info icon, which opens an info dialog
 * built from fixed title and description strings.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.adapter.BookNowRateCategoryAdapter;
import com.lannovel.android.selravo.booknow.model.ViewRateCard;
import com.lannovel.android.selravo.booknow.widget.BookNowRateCardListingWidget;
import com.lannovel.android.selravo.ui.widgets.ServicesInfoDialogFragment;

import java.util.ArrayList;

public class BookNowRateCardActivity extends BaseJsonActivity {
    public static final String logTag = LogUtils.makeTag(BookNowRateCardActivity.class.getSimpleName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(logTag);
        setContentView(R.layout.services_book_now_rate_card);

        // getExtras() must be non-null here, so starting this activity without any extras throws
        // before anything is shown.
        String title = getIntent().getExtras().getString("extra_title");

        ArrayList<ViewRateCard> selectedPackages = getIntent().getExtras().getParcelableArrayList(
                "extra_view_rate_card");
        // finish() only schedules the close and does not return, so the rest of onCreate still
        // runs. The guard before the adapter is built keeps an empty or missing list from reaching
        // it.
        if (selectedPackages == null || selectedPackages.size() == 0) {
            LogUtils.logDebug(logTag);
            finish();
        } else if (selectedPackages.size() == 1) {
            LogUtils.logDebug(logTag);
            // With exactly one package, that package is marked selected before the list reaches
            // the adapter.
            selectedPackages.get(0).setSelected(true);
        }

        LogUtils.logDebug(logTag);

        Toolbar toolBarActionBar = findViewById(R.id.appToolbar);
        toolBarActionBar.setNavigationIcon(R.drawable.ic_close_white);
        ((TextView) toolBarActionBar.findViewById(R.id.tvToolbarTitle)).setText(
                R.string.services_booknow_ratecard);
        TextView tvToolbarSubTitle = toolBarActionBar.findViewById(
                R.id.tvToolbarSubTitle);
        tvToolbarSubTitle.setVisibility(View.VISIBLE);
        tvToolbarSubTitle.setText(title);
        // setSupportActionBar must come before getSupportActionBar, which would otherwise return
        // null on the next line. The default title is then cleared so that only the toolbar's own
        // title and subtitle TextViews show text.
        setSupportActionBar(toolBarActionBar);
        getSupportActionBar().setTitle("");
        toolBarActionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebug(logTag);
                // The close icon acts exactly like the system back action.
                onBackPressed();
            }
        });

        // setStatusBarColor exists only from API 21. Drawing the system bar backgrounds and
        // clearing translucency are what let the color take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
        }


        BookNowRateCardListingWidget rateCardListingWidget = findViewById(
                R.id.rateCardWidget);
        LogUtils.logDebug(rateCardListingWidget.logTag);
        if (selectedPackages != null && selectedPackages.size() > 0) {
            // The adapter is built from the widget's context and the parent-item layout. It
            // receives the same list instance, so a selection flag set above is already on the
            // items.
            BookNowRateCategoryAdapter adapter = new BookNowRateCategoryAdapter(rateCardListingWidget.getContext(),
                    R.layout.services_booknow_parentitem, selectedPackages);
            rateCardListingWidget.attributesList.setAdapter(adapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.services_bn_ratecard_menu, menu);
        // Wrapping the icon lets DrawableCompat tint it on older API levels. The wrapped drawable
        // has to be set back on the item, because the original icon stays untinted.
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_info).getIcon());
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.textColorPrimary));
        menu.findItem(R.id.action_info).setIcon(drawable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_info) {
            ServicesInfoDialogFragment servicesInfoDialogFragment = new ServicesInfoDialogFragment();
            servicesInfoDialogFragment.setDialogClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // The dialog gets its text only through this arguments bundle, under the keys "title"
            // and "description".
            Bundle endProposalConfirmationDialogArgs = new Bundle();
            endProposalConfirmationDialogArgs.putString("title", getString(
                    R.string.services_booknow_ratecard_info_title));
            endProposalConfirmationDialogArgs.putString("description", getString(
                    R.string.services_booknow_ratecard_info_desc));

            servicesInfoDialogFragment.setArguments(endProposalConfirmationDialogArgs);
            servicesInfoDialogFragment.show(getFragmentManager(),
                    ServicesInfoDialogFragment.TAG);

            // Returning true marks the info item as handled. Every other item falls through to the
            // superclass.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
