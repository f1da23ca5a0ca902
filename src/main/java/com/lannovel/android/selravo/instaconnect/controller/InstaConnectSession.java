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
    public volatile ArrayList<SmeProvider> smeProviders;
    /** The last sync applied (BaseInstaConnectController.syncSmeProviders) and its lists of smeIds. */
    public long syncTimestamp;
    public ArrayList<String> toBeContactedList, contactedList, retriedSmeList;
    long startTime = 0l;
    ArrayList<String> attributeValues;
    ArrayList<String> providerNames;
    public final boolean scheduleEnabled;

    /**
     * Requires the intent to carry extras. Without "searchResult", smeProviders, smeIds stay null and
     * totalProviders stays 0.
     */
    public InstaConnectSession(Intent intent) {
        smeProviders = intent.getExtras().getParcelableArrayList("searchResult");
        if (smeProviders != null) {
            totalProviders = smeProviders.size();
        }
        searchId = intent.getLongExtra("searchId", 0);
        serviceId = intent.getLongExtra("serviceId", 0);
        serviceName = intent.getStringExtra("serviceName");
        searchLocality = intent.getStringExtra("searchLocality");
        selectedValues = intent.getExtras().getStringArrayList("selectedValues");
        scheduleEnabled = intent.getBooleanExtra("schedule_enable", false);
        attributes = (HashMap<String, ArrayList<Integer>>) intent.getExtras().getSerializable("attributes");
        if (smeProviders != null) {
            // smeIds follows the provider order and is built only when providers were supplied.
            smeIds = new ArrayList<>();
            for (SmeProvider sme : smeProviders) {
                smeIds.add(String.valueOf(sme.smeId));
            }
        }
    }

    public final int getPosition() {
        LogUtils.logDebug(logTag);
        // totalProviders is the count at creation, so shrinking smeProviders advances the position.
        // E.g. 10 at start with 7 left gives 4. Requires smeProviders non-null.
        int position = (totalProviders - smeProviders.size()) + 1; //index to position 
        LogUtils.logDebug(logTag);
        return position;
    }

}
