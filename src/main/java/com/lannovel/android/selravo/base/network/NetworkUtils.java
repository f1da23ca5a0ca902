/*
 * One helper that hands URL building to the api module, so callers in the base module share that
 * module's query encoding.
 */
package com.lannovel.android.selravo.base.network;

import com.lannovel.android.api.SignatureUtils;

import java.util.Map;

/**
 * Builds request URLs.
 */
public class NetworkUtils {

    /**
     * The URL with the parameters added to its query, encoded (the api module's
     * SignatureUtils.appendParams).
     */
    public static String appendQueryParams(String url, Map<String, String> params) {
        return SignatureUtils.appendParams(url, params);
    }
}
