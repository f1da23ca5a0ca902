/*
 * Builds network requests for service-category data: cities, home page layout components, and
 * categories under a parent. Each method logs TAG, fills a parameter map, and returns a
 * LannovelNetworkRequest. Every request uses type 0, a URL from buildApiUrl, headers from
 * APIHelper, the expected response class and the caller's callback.
 */
package com.lannovel.android.selravo.network;

import android.content.Context;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.models.CityList;
import com.lannovel.android.selravo.model.components.APIGetCategoryResponse;
import com.lannovel.android.selravo.model.components.APIGetLayoutComponents;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;

/**
 * This class supposes to use all the service category related API calls
 */

public class ServicesAPIManager extends BaseAPIManager {
    public static LannovelNetworkRequest<CityList> fetchCities(LannovelNetworkRequest.Callback<CityList> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        // Cities need no parameters, so an empty map is passed rather than null.
        return new LannovelNetworkRequest<CityList>(0, buildApiUrl("/services/v1/cities"),
                CityList.class, APIHelper.getHeaders(), params, callback, (byte) 0);
    }

    public static LannovelNetworkRequest<APIGetLayoutComponents> fetchLayoutComponents(Context context, LannovelNetworkRequest.Callback<APIGetLayoutComponents> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", "0");
        params.put("geoType", "0");
        // The city id comes from the saved preference. It is 0 until setCityId has stored a value,
        // so a fresh install sends "0".
        params.put("geoBabelDetails", String.valueOf(QSSharedPref.getInstance(context).getCityId()));
        params.put("loadType", "0");
        return new LannovelNetworkRequest<>(0, buildApiUrl("/services/v1/homePage/getLayoutComponents"),
                APIGetLayoutComponents.class, APIHelper.getHeaders(), params, callback, (byte) 0);
    }

    /**
     * Requests the categories under parentId with childCategories set to "true". parentId goes
     * into the map unchecked, so a null value is passed through unchanged.
     */
    public static LannovelNetworkRequest<APIGetCategoryResponse> fetchCategories(
            String parentId,
            LannovelNetworkRequest.Callback<APIGetCategoryResponse> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("parentId", parentId);
        params.put("childCategories", "true");
        // The two literals join into "/services/v2/lannovelConnect/categories".
        return new LannovelNetworkRequest<>(0, buildApiUrl("/services/v2/quikrConnect" +
                "/categories"), APIGetCategoryResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);

    }
}
