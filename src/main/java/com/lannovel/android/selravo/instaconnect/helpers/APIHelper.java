/*
 * Keeps one shared header map for services API calls, built on first use from the jwt stored in
 * ServicePreference. Calling initHeaders again replaces it with a map read from the current stored
 * token.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.persistence.ServicePreference;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers the services API requests carry: the signed-in consumer's jwt, when one is stored.
 */
public class APIHelper {

    private static Map<String, String> headers;

    /**
     * Starts a new header map from the stored session. A map handed out earlier keeps what its
     * caller put in it.
     */
    public static void initHeaders() {
        Map<String, String> map = new HashMap<>();
        String jwt = ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getServicesContext().getContext()).getJwtToken();
        // An empty or missing token leaves the map empty instead of sending an empty jwt header.
        if (!TextUtils.isEmpty(jwt)) {
            map.put("jwt", jwt);
        }
        headers = map;
    }

    public static Map<String, String> getHeaders() {
        if (headers == null) {
            initHeaders();
        }
        return headers;
    }
}
