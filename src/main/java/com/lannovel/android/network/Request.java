package com.lannovel.android.network;

import android.support.v4.util.ArrayMap;

import com.lannovel.android.network.converter.RequestBodyConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Component processed by {@link NetworkManager}, capturing the fields like request headers (complete or changeset) and request body
 *
 */
public class Request implements Comparable {

    /**
     * List of priorities of a request.
     * HIGH has a value of 30
     * MEDIUM has a value of 20
     * LOW has a value of 10
     * IMMEDIATE has a value of 40
     */
    public enum Priority {
        /**
         * With comparePriority, HIGH against LOW gives 30 - 10 = 20, so an ascending sort puts
         * higher priorities last.
         */
        LOW(10), MEDIUM(20), HIGH(30), IMMEDIATE(40);

        Priority(int value) {
            this.value = value;
        }

        int value;
    }

    /**
     * Fully-qualified URL for this request
     */
    public String url;

    /**
     * Collection of HTTP headers for the request
     */
    public Headers headers;

    /**
     * Byte array as the request body
     */
    public byte[] body;

    /**
     * Content-Type contentType
     */
    public String contentType;

    /**
     * HTTP method for the request
     */
    public Method method;

    /**
     * Priority of this request, used when comparing requests
     */
    Priority priority;

    /**
     * Tag attached to the request
     */
    public Object tag;

    /**
     * Map used to store any miscellaneous extra data.
     */
    public final Map<String, Object> extras = new ArrayMap<>();

    @Override
    public int compareTo(Object t1) {
        // A non-Request argument throws ClassCastException.
        return comparePriority((Request) t1);
    }

    Request(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers.build();
        this.body = builder.body;
        this.method = builder.method;
        this.contentType = builder.contentType;
        this.priority = builder.priority;
        this.tag = builder.tag;
        // This must run after headers are built, because it reads them or adds to them.
        resolveContentType();
    }

    private void resolveContentType() {
        // If no explicit contentType is given, the first header named content-type in any letter
        // case supplies it. An explicit contentType is written as a "Content-Type" header. That
        // header replaces one of identical case but is added beside one such as "content-type".
        if (contentType == null && headers != null) {

            Map<String, String> headersMap = Collections.unmodifiableMap(headers.values);
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if ("content-type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                    break;
                }
            }
        } else if (contentType != null) {
            addHeader("Content-Type", contentType);
        }
    }

    /**
     * Adds a new header to this request
     * @param key key for header
     * @param value value for the header
     */
    public final void addHeader(String key, String value) {
        // Each call builds a fresh Headers from a copy. Headers objects handed out earlier keep
        // their old values.
        this.headers = headers.toBuilder().put(key, value).build();
    }


    /**
     * Creates a new {@link com.lannovel.android.network.Request.Builder} from this RequestI
     * @return a new {@link com.lannovel.android.network.Request.Builder} object created
     */
    public final Builder newBuilder() {
        Builder builder = new Builder();

        builder.url = this.url;
        // The header map is copied, but the body array is the same one this request holds. extras
        // are not carried over.
        builder.headers = this.headers.toBuilder();
        builder.body = this.body;
        builder.method = this.method;
        builder.contentType = this.contentType;
        builder.priority = this.priority;
        builder.tag = this.tag;
        return builder;
    }


    /**
     * Compares the priority of this request with the priority of another request.
     * @param requestCandidate The requestCandidate to compare with
     * @return the difference between the priority value of this request and that of requestCandidate
     */
    public final int comparePriority(Request requestCandidate) {
        // A null priority on either side throws. Builder defaults to MEDIUM.
        return priority.value - requestCandidate.priority.value;
    }

    @Override
    public int hashCode() {
        // The hash uses url, headers and body contents. Priority, tag, method and extras do not
        // affect it.
        int hash = 17;
        if (url != null)
            hash = hash * 31 + url.hashCode();
        if (headers != null)
            hash = hash * 31 + headers.hashCode();
        if (body != null)
            hash = hash * 31 + Arrays.hashCode(body);
        return hash;
    }


    public static class Builder {
        public String url;
        public Method method = Method.GET;
        private Headers.Builder headers;
        public String contentType;
        public byte[] body;
        public Object tag;
        public Priority priority = Priority.MEDIUM;

        public Builder() {
            headers = new Headers.Builder();
        }

        public final Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public final <T> Builder setBody(T type, RequestBodyConverter<T> requestBodyConverter) {
            // A null converter throws even when the value is null.
            if (requestBodyConverter == null)
                throw new IllegalArgumentException("Converter cannot be null");

            // A null value clears any previously set body.
            if (type == null) {
                this.body = null;
                return this;
            }

            this.body = requestBodyConverter.convert(type);
            return this;
        }

        public final Request build() {
            return new Request(this);
        }
    }
}
