/*
 * Shows one not-yet-called provider of a paused search, built from the extras that
 * PauseDashboardActivity puts on the intent. onCreate copies those extras into fields and calls
 * the static showProvider, which sets up the toolbar and fills the name, owner and rating views.
 * Finally onCreate routes the toolbar's up arrow to onBackPressed. showProvider takes any
 * BaseJsonActivity, so another screen can reuse it as long as its layout has the same view ids.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.utils.Utils;

/**
 * A provider of a paused search who has not been called yet (extras searchId, serviceName,
 * searchLocality, smeProvider).
 */
public class PendingSmeActivity extends BaseJsonActivity {

    long searchId;
    String serviceName, searchLocality;
    SmeProvider smeProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_sme_activity);
        // Reads as 0 when the extra is missing.
        searchId = getIntent().getLongExtra("searchId", 0);
        serviceName = getIntent().getStringExtra("serviceName");
        searchLocality = getIntent().getStringExtra("searchLocality");
        // The provider extra is required, because showProvider reads its fields directly.
        smeProvider = getIntent().getParcelableExtra("smeProvider");
        Toolbar toolbar = showProvider(this, smeProvider);
        toolbar.setNavigationOnClickListener(new PendingSmeBackListener(this));
    }

    /** The pending screens' toolbar and the provider's name, business and rating. */
    static Toolbar showProvider(BaseJsonActivity activity, SmeProvider provider) {
        // The activity's layout must contain appToolbar, tvName, tvDesc, tvRating and
        // tvInstaHistory.
        Toolbar toolbar = activity.findViewById(R.id.appToolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) activity.findViewById(R.id.tvName)).setText(AttributesHelper.buildCompanyHtml(activity, provider));
        ((TextView) activity.findViewById(R.id.tvDesc)).setText(AttributesHelper.getOwnerName(provider));
        ((TextView) activity.findViewById(R.id.tvRating)).setText(provider.listingQualityScore);
        // The missed-call line appears only for a positive leadTime; otherwise tvInstaHistory
        // keeps its layout visibility. The text joins the formatted time, a comma and space, then
        // the day-month-year date.
        if (provider.leadTime > 0) {
            TextView history = activity.findViewById(R.id.tvInstaHistory);
            history.setText(activity.getString(R.string.sme_call_attempt_missed,
                    Utils.formatTime(provider.leadTime) + ", " + Utils.formatDateDayMonthYear(provider.leadTime)));
            history.setVisibility(View.VISIBLE);
        }
        return toolbar;
    }
}
