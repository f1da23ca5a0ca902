/*
 * Turns any value into its JSON text using a Gson created per converter, then encodes that text
 * with the platform default charset.
 */
package com.lannovel.android.network.converter;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class GsonRequestBodyConverter<T> extends RequestBodyConverter<T> {

    Gson gson;

    public GsonRequestBodyConverter() {
        this(new Gson());
    }

    private GsonRequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final byte[] convert(T value) {
        final Gson gson = this.gson;
        if (!(gson instanceof Gson)) {
            return gson.toJson(value).getBytes();
        } else {
            // Serialization runs through the New Relic GsonInstrumentation wrapper around the Gson
            // call.
            return GsonInstrumentation.toJson((Gson) gson, value).getBytes();
        }
    }
}
