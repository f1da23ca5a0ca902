/*
 * Turns a Volley NetworkResponse into the package's RawResponse through its builder, copying the
 * status code, headers, body bytes and Content-Type header. A null response gives a RawResponse
 * built from an untouched builder. The content type lookup returns null when the headers are
 * missing.
 */
package com.lannovel.android.network;

import com.android.volley.NetworkResponse;

final class NetworkResponses {

    private static String getContentType(NetworkResponse networkResponse) {
        if (networkResponse == null || networkResponse.headers == null)
            return null;

        return networkResponse.headers.get("Content-Type");
    }

    public static RawResponse toRawResponse(NetworkResponse networkResponse) {

        RawResponse.RawResponseBuilder responseBuilder = new RawResponse.RawResponseBuilder();

        if (networkResponse != null) {
            responseBuilder.code = networkResponse.statusCode;
            // headers() returns the builder it was called on, which then receives the body and
            // content type.
            RawResponse.RawResponseBuilder headersBuilder = responseBuilder.headers(networkResponse.headers);
            headersBuilder.body = networkResponse.data;
            headersBuilder.contentType = getContentType(networkResponse);
        }

        return responseBuilder.build();
    }
}
