/*
 * Shows the localities of one city as a vertical list, reading a PreferredLocality from the
 * "locality_data" parcelable extra in onCreate. The toolbar title is blanked and its navigation
 * icon removed, and tapping the cancel view finishes the activity.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.smelisting.PreferredLocality;
import com.lannovel.android.selravo.ul.ui.components.adapter.LocalityListingAdapter;

public class LocalityListingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_locality_listing_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationIcon(null);
            getSupportActionBar().setTitle("");
        }
        // The extras bundle and this parcelable must both be present, since neither is checked
        // before being dereferenced.
        PreferredLocality preferredLocality = (PreferredLocality) getIntent().getExtras().getParcelable("locality_data");
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ((TextView) findViewById(R.id.title)).setText(preferredLocality.getCity());
        LocalityListingAdapter localityListingAdapter = new LocalityListingAdapter(preferredLocality.getLocalities());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(localityListingAdapter);
        // Declares that adapter changes do not alter the list's size, letting RecyclerView skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);
    }
}
