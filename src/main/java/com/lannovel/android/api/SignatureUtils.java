/*
 * Static helpers with no state: sign computes a keyed HMAC-SHA256 digest of a string, and
 * appendParams builds a query string onto a URL.
 */
package com.lannovel.android.api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing (HMAC-SHA256, Base64 without line breaks) and query parameters for URLs.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            // Key and data are both encoded as UTF-8; the 32-byte digest becomes a 44-character
            // Base64 string, padding included.
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // HmacSHA256 and UTF-8 are standard on the platform, so these checked exceptions are
            // rethrown unchecked rather than passed to callers.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends each parameter URL-encoded, after '?' or, when the URL already has a query, '&'.
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
