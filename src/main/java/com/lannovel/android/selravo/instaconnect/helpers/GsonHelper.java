/*
 * Serializes and parses JSON through one shared Gson instance, routing every call through the
 * instrumentation wrapper rather than calling Gson directly.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonHelper {
    public static Gson gson = new Gson();

    public static <T> String toJson(T jsonObject) {
        return GsonInstrumentation.toJson(gson, jsonObject);
    }

    /**
     * Returns an instance of the class passed in.
     */
    public static <T> T fromJson(String text, Class<T> clazz) {
        return GsonInstrumentation.fromJson(gson, text, clazz);
    }

    /**
     * Captures the generic Map<String, String> type, which a plain Class object cannot express
     * because of erasure, for parsing string-to-string JSON objects.
     */
    static Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Same path as toJson, typed to a provider.
     */
    public static String providerToJson(SmeProvider result) {
        return GsonInstrumentation.toJson(gson, result);
    }

    public static String localityToJson(LocalityItem locality) {
        return GsonInstrumentation.toJson(gson, locality);
    }
}
