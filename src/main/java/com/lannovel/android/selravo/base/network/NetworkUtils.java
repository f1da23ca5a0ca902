package com.lannovel.android.selravo.base.network;

import android.net.Uri;

import java.util.Map;

/**
 * Builds request URLs.
 */
public class NetworkUtils {

    /**
     * The URL with the parameters added to its query, encoded.
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
