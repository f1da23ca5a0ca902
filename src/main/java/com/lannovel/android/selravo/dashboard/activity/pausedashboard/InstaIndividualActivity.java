/*
 * Shows the provider passed in the "smeProvider" extra using PendingSmeActivity's shared layout
 * and binding. It turns on the call sequence widget in its calling state, and back navigation goes
 * through InstaIndividualBackListener.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.os.Bundle;
import android.view.View;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.InstaCallSeqWidget;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

/**
 * The individual call of one provider (extra smeProvider): the platform calls them, then the user.
 */
public class InstaIndividualActivity extends BaseJsonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_sme_activity);
        SmeProvider smeProvider = getIntent().getParcelableExtra("smeProvider");
        // The object showProvider returns gets the navigation listener, so its navigation button
        // behaves like the system back.
        PendingSmeActivity.showProvider(this, smeProvider).setNavigationOnClickListener(new InstaIndividualBackListener(this));
        InstaCallSeqWidget callSeq = findViewById(R.id.call_seq);
        callSeq.setVisibility(View.VISIBLE);
        // The sequence opens at the state where the provider is being called.
        callSeq.setState(InstaCallSeqWidget.INSTA_CALL_STATE.LANNOVEL_CALLING_SME);
    }
}
