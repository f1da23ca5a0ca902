/*
 * Snapshot of an HTTP reply built through RawResponseBuilder, filled either by hand or by
 * fromConnection from a live HttpURLConnection. The constructor builds the builder's headers once;
 * the public fields can still be changed afterwards.
 */
package com.lannovel.android.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * A response as received: status code, headers, content type and the body bytes.
 */
public class RawResponse {
    public int statusCode;
    public byte[] body;
    public String contentType;
    public Headers headers;

    private RawResponse(RawResponseBuilder builder) {
        statusCode = builder.code;
        body = builder.body;
        contentType = builder.contentType;
        headers = builder.headers.build();
    }

    /**
     * Reads the whole response, from the error stream for an error status, so the result does not
     * depend on the open connection. Returns null when the reply is not valid HTTP.
     */
    static RawResponse fromConnection(HttpURLConnection connection) throws IOException {
        RawResponseBuilder builder = new RawResponseBuilder();
        builder.code = connection.getResponseCode();
        if (builder.code == -1) {
            return null;
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line and is skipped; a header with several values
            // keeps only its first.
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                builder.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        builder.contentType = connection.getContentType();
        // From 400 up the body sits on the error stream, which can be null when the server sent
        // none, leaving body null.
        InputStream in = builder.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, ending the loop; each pass copies up to
            // 8192 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            builder.body = out.toByteArray();
        }
        return builder.build();
    }

    public static class RawResponseBuilder {
        /**
         * 1001 stands for "no response from the network" until a real status is set.
         */
        public int code = 1001;
        public byte[] body;
        public String contentType;
        private Headers.Builder headers = new Headers.Builder();

        public RawResponseBuilder headers(Map<String, String> values) {
            // A null map is ignored; entries go straight into the builder's header map, so a key
            // already present is overwritten.
            if (values != null) {
                headers.values.putAll(values);
            }
            return this;
        }

        public RawResponseBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RawResponse build() {
            return new RawResponse(this);
        }
    }
}
