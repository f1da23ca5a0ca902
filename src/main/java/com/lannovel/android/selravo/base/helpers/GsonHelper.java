/*
 * Converts objects to and from JSON with one shared Gson instance, passing every call through
 * GsonInstrumentation rather than calling Gson directly.
 */
package com.lannovel.android.selravo.base.helpers;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class GsonHelper {

    private static Gson gson = new Gson();

    public static <T> String toJson(T object) {
        return GsonInstrumentation.toJson(gson, object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonInstrumentation.fromJson(gson, json, type);
    }
}
