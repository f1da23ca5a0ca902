package com.lannovel.android.selravo.instaconnect.controller;

import android.content.Intent;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class InstaConnectSession {

    private final String logTag = InstaConnectSession.class.getSimpleName();

    public final long searchId;
    public final long serviceId;
    public final String serviceName;
    public final String searchLocality;
    private final HashMap<String, ArrayList<Integer>> attributes;
    public final ArrayList<String> selectedValues;
    ArrayList<String> smeIds;
    private int totalProviders;
    public volatile ArrayList<SmeProvider> providers;
    long startTime = 0l;
    ArrayList<String> attributeValues;
    ArrayList<String> providerNames;
    public final boolean scheduleEnabled;

    /**
     * Requires the intent to carry extras. Without "searchResult", providers, smeIds stay null and
     * totalProviders stays 0.
     */
    public InstaConnectSession(Intent intent) {
        providers = intent.getExtras().getParcelableArrayList("searchResult");
        if (providers != null) {
            totalProviders = providers.size();
        }
        searchId = intent.getLongExtra("searchId", 0);
        serviceId = intent.getLongExtra("serviceId", 0);
        serviceName = intent.getStringExtra("serviceName");
        searchLocality = intent.getStringExtra("searchLocality");
        selectedValues = intent.getExtras().getStringArrayList("selectedValues");
        scheduleEnabled = intent.getBooleanExtra("schedule_enable", false);
        attributes = (HashMap<String, ArrayList<Integer>>) intent.getExtras().getSerializable("attributes");
        if (providers != null) {
            // smeIds follows the provider order and is built only when providers were supplied.
            smeIds = new ArrayList<>();
            for (SmeProvider sme : providers) {
                smeIds.add(String.valueOf(sme.smeId));
            }
        }
    }

    public final int getPosition() {
        LogUtils.logDebug(logTag);
        // totalProviders is the count at creation, so shrinking providers advances the position.
        // E.g. 10 at start with 7 left gives 4. Requires providers non-null.
        int position = (totalProviders - providers.size()) + 1; //index to position 
        LogUtils.logDebug(logTag);
        return position;
    }

}
