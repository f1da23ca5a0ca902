/*
 * Holds the data for one feedback flow and fills it from the Intent that opened it. An ordinary
 * launch supplies search details as extras. An ACTION_VIEW launch supplies only searchId and smeId
 * as URI query parameters.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lannovel.android.selravo.instaconnect.models.FeedbackModel;
import com.lannovel.android.selravo.instaconnect.models.FeedbackRatingModel;
import com.lannovel.android.selravo.instaconnect.models.SelectedAttributes;

import java.util.ArrayList;

public class FeedbackSession {
    public long   smeId;
    public String serviceType;
    public String locality;
    public long   searchId;
    public FeedbackModel                  feedbackModel;
    public long                           createdTime;
    public int                            status;
    public ArrayList<FeedbackRatingModel> ratings;
    public String notes;
    public ArrayList<String>           tags;
    public ArrayList<SelectedAttributes> attributeNameList;
    private boolean isLannovelConnect;

    /**
     * Leaves every field at its default, for callers that fill the fields themselves.
     */
    public FeedbackSession() {}

    public FeedbackSession(final Intent intent) {
        // Non-view intents never set smeId, so it stays 0. status defaults to 2 when the extra is
        // absent.
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            searchId = intent.getLongExtra("searchId", 0);
            createdTime = intent.getLongExtra("createdTime", 0);
            serviceType = intent.getStringExtra("serviceName");
            locality = intent.getStringExtra("locality");
            attributeNameList = intent.getParcelableArrayListExtra("selectedAttributes");
            // A missing "lannovelConnect" key reads as false.
            isLannovelConnect = intent.getExtras().getBoolean("lannovelConnect");
            status = intent.getIntExtra("status", 2);
        } else {
            Uri uri = intent.getData();
            // With no URI data, every field keeps its default.
            if (uri != null) {
                String sId = uri.getQueryParameter("searchId");
                String mId = uri.getQueryParameter("smeId");

                if (!TextUtils.isEmpty(sId)) {
                    // A non-numeric query value leaves searchId at 0.
                    try {
                        searchId = Long.parseLong(sId);
                    } catch (NumberFormatException e) {
                        searchId = 0L;
                    }
                }
                if (!TextUtils.isEmpty(mId)) {
                    try {
                        // A non-numeric or empty smeId also ends up 0, the same as absent.
                        smeId = Long.parseLong(mId);
                    } catch (NumberFormatException e) {
                        smeId = 0L;
                    }
                } else {
                    smeId = 0L;
                }
            }
        }
    }
}
