/*
 * Turns an incoming Intent into the search parameters for the attribute screen, which are exposed
 * as public fields. An ACTION_VIEW intent is read from its URI query parameters, with "catId",
 * "subCategoryId", "serviceId", "subCategoryName", "serviceName" and "method". Any other intent is
 * read from its extras. Unparsable link ids fall back to sentinels. After either branch, a
 * category id of 0 is replaced by the default category. resultCount, attributeMap, subCategories,
 * localityName and localityId are not set by the constructor and keep their initial values.
 */
package com.lannovel.android.selravo.instaconnect.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.models.SearchSubCategoryModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchAttributeSession {

    private final String logTag = LogUtils.makeTag(SearchAttributeSession.class.getSimpleName());
    public long categoryId;
    public String subCategoryName;
    /**
     * Category used when none arrives: it is the getLongExtra default and the replacement for 0 at
     * the end of the constructor.
     */
    private long defaultCategoryId = 10001;
    public long resultCount;
    /**
     * Starts empty and is never filled in this class.
     */
    public HashMap<Integer, ArrayList<Integer>> attributeMap = new HashMap<>();
    public String serviceName;
    public long subCategoryId;
    public long serviceId;
    public ArrayList<SearchSubCategoryModel> subCategories;
    public String localityName;
    public long localityId;
    public int serviceMetaType;


    public SearchAttributeSession(Intent intent) {
        // A null intent returns at once, so every field keeps its Java default, and categoryId
        // stays 0 because the fallback below is skipped.
        if (intent == null) {
            return;
        } else {

            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                // With no data URI nothing is parsed, and only the categoryId fallback below
                // applies.
                if (uri != null) {
                    String catId = uri.getQueryParameter("catId");
                    if (catId != null) {
                        // A non-numeric value is taken as a missing one, and the same holds for
                        // the ids below.
                        try {
                            categoryId = Long.parseLong(catId);
                        } catch (NumberFormatException e) {
                            categoryId = 0L;
                        }
                    }
                    subCategoryName = uri.getQueryParameter("subCategoryName");
                    serviceName = uri.getQueryParameter("serviceName");
                    String subCategoryIdString = uri.getQueryParameter("subCategoryId");
                    String serviceIdString = uri.getQueryParameter("serviceId");
                    String serMetaType = uri.getQueryParameter("method");

                    // The match ignores case, and anything else, including an absent "method",
                    // selects CONNECT_NOW.
                    if (ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaShortName.equalsIgnoreCase(serMetaType)) {
                        serviceMetaType = ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaCode;
                    } else {
                        serviceMetaType = ServicesHelper.ServiceMetaType.CONNECT_NOW.metaCode;
                    }

                    // A missing or empty value leaves subCategoryId at 0, whereas the extras
                    // branch uses -1.
                    if (!TextUtils.isEmpty(subCategoryIdString)) {
                        try {
                            subCategoryId = Long.parseLong(subCategoryIdString);
                        } catch (NumberFormatException e) {
                            subCategoryId = 0L;
                        }
                    }
                    // serviceId is -1 whenever the link has no usable value, whether it is absent,
                    // empty or not numeric.
                    if (!TextUtils.isEmpty(serviceIdString)) {
                        try {
                            serviceId = Long.parseLong(serviceIdString);
                        } catch (NumberFormatException e) {
                            serviceId = -1;
                        }
                    } else {
                        serviceId = -1;
                    }
                }
            } else {
                // Absent extras take defaults: the default category, -1 for both ids and the meta
                // type, and null for the names.
                categoryId = intent.getLongExtra("catId", defaultCategoryId);
                subCategoryId = intent.getLongExtra("subCategoryId", -1);
                subCategoryName = intent.getStringExtra("subCategoryName");
                serviceId = intent.getLongExtra("serviceId", -1);
                serviceName = intent.getStringExtra("serviceName");
                serviceMetaType = intent.getIntExtra("service_metatype", -1);
            }
            // Covers an explicit 0 extra, an unparsable "catId" in a link, and a link without
            // "catId".
            if (categoryId == 0) {
                categoryId = defaultCategoryId;// fall back to the default category
            }
            LogUtils.logDebug(logTag);
        }

    }

}
