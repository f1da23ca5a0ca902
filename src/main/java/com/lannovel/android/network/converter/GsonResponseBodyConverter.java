/*
 * Decodes a whole response body as JSON into the configured target type, using a Gson instance
 * created per converter.
 */
package com.lannovel.android.network.converter;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;

public class GsonResponseBodyConverter<T> extends ResponseBodyConverter<T> {

    private Gson gson;
    private Type type;

    /**
     * Taking a full Type rather than a Class lets parameterized targets, such as a list of models,
     * be decoded.
     */
    public GsonResponseBodyConverter(Type type) {
        this(new Gson(), type);
    }

    private GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public final T convert(byte[] bytes) {
        // Uses the platform default charset rather than a fixed UTF-8.
        String jsonString = new String(bytes);

        final Gson gson = this.gson;
        final String s = jsonString;
        final Type type1 = this.type;
        if (!(gson instanceof Gson)) {
            return gson.fromJson(s, type1);
        } else {
            // Deserialization runs through the New Relic wrapper around Gson.
            return GsonInstrumentation.fromJson((Gson) gson, s, type1);
        }
    }
}
