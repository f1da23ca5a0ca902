/*
 * Insertion-ordered map from header names to single values. Builder.put replaces the value of a
 * repeated key. toBuilder copies the values into a new LinkedHashMap, so edits to the returned
 * builder leave this instance unchanged.
 */
package com.lannovel.android.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defines header collection for Request
 */
public class Headers {

    public Map<String, String> values;

    private Headers(Builder builder) {
        this.values = builder.values;
    }

    public final Builder toBuilder() {
        Builder builder = new Builder();
        builder.values = new LinkedHashMap<>();
        builder.values.putAll(values);
        return builder;
    }

    public static class Builder {
        Map<String, String> values = new LinkedHashMap<>();

        public final Builder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        public final Headers build() {
            return new Headers(this);
        }
    }

}
