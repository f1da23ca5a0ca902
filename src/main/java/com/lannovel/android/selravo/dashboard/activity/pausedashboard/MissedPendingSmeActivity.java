/*
 * Reads a paused search's id, service name, locality and provider from the intent extras and shows
 * that provider through PendingSmeActivity's layout. It reveals two buttons, and their listeners
 * call back into this activity. requestIndividualCall sends the search id and the provider's smeId
 * as a JSON body. The reply goes to IndividualCallCallback, which opens the call screen.
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.os.Bundle;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.IndividualInstaRequest;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;

/**
 * A provider of a paused search who missed the session's call (extras searchId, serviceName,
 * searchLocality, smeProvider): the user has them called on their own, or resumes the search.
 */
public class MissedPendingSmeActivity extends BaseJsonActivity {

    long searchId;
    String serviceName, searchLocality;
    SmeProvider smeProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_sme_activity);
        // A missing extra yields 0, which is then sent as the search id.
        searchId = getIntent().getLongExtra("searchId", 0);
        serviceName = getIntent().getStringExtra("serviceName");
        searchLocality = getIntent().getStringExtra("searchLocality");
        smeProvider = getIntent().getParcelableExtra("smeProvider");
        // Back navigation goes to MissedPendingSmeBackListener.
        PendingSmeActivity.showProvider(this, smeProvider).setNavigationOnClickListener(new MissedPendingSmeBackListener(this));
        findViewById(R.id.bCallIndividually).setVisibility(android.view.View.VISIBLE);
        // Both buttons start hidden in the shared layout, so each is made visible before its
        // listener is set.
        findViewById(R.id.bCallIndividually).setOnClickListener(new CallIndividuallyClickListener(this));
        findViewById(R.id.bResume).setVisibility(android.view.View.VISIBLE);
        findViewById(R.id.bResume).setOnClickListener(new ResumeSearchClickListener(this));
    }

    /** Asks the platform to call this provider alone and connect the user. */
    static void requestIndividualCall(MissedPendingSmeActivity activity) {
        HashMap<String, Object> params = new HashMap<>();
        // The request body is the JSON form of an IndividualInstaRequest holding the search id and
        // the provider's smeId; a null smeProvider fails here before anything is sent.
        params.put(com.selravo.android.network.Constants.bodyKey, GsonHelper.toJson(new IndividualInstaRequest(activity.searchId, activity.smeProvider.smeId)));
        // Headers are initialised before getHeaders reads them, so the request carries the current
        // header set.
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/search/individual"), GeneralInstaResponse.class,
                APIHelper.getHeaders(), params, new IndividualCallCallback(activity)).execute();
    }
}
