/*
 * Converts a map from annotation classes to string values to and from JSON, keyed by each class's
 * fully qualified name. The constructor builds a private Gson with this adapter registered for the
 * map type. toJsonString and fromJsonString run through that Gson, which hands the work to write
 * and read.
 */
package com.lannovel.android.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnotationTypeAdapter extends TypeAdapter<Map<Class<? extends Annotation>, String>> {

    private static final String TAG = AnnotationTypeAdapter.class.getSimpleName();
    private Type mType;
    private Gson mGson;

    public AnnotationTypeAdapter() {
        mType = new TypeToken<Map<Class<? extends Annotation>, String>>() {
        }.getType();
        mGson = new GsonBuilder().registerTypeAdapter(mType, this).create();
    }

    /**
     * Writes one single-member object per entry with nothing around them, so {A -> "1", B -> "2"}
     * becomes {"a.A":"1"}{"b.B":"2"}, and an empty map writes nothing.
     */
    @Override
    public void write(JsonWriter jsonWriter, Map<Class<? extends Annotation>, String> map) throws IOException {
        for (Map.Entry<Class<? extends Annotation>, String> entry : map.entrySet()) {
            jsonWriter.beginObject();
            jsonWriter.name(entry.getKey().getName());
            jsonWriter.value(entry.getValue());
            jsonWriter.endObject();
        }
    }

    /**
     * Reads single-member objects one after another until the input ends, loading each name with
     * Class.forName; a name whose class cannot be loaded is not added. A JSON null returns null
     * rather than an empty map.
     */
    @Override
    public Map<Class<? extends Annotation>, String> read(JsonReader jsonReader) throws IOException {
        Map<Class<? extends Annotation>, String> map;
        if (jsonReader.peek() == JsonToken.NULL) {
            return null;
        } else {
            map = new HashMap<>();
        }

        while (jsonReader.hasNext()
                && jsonReader.peek() != JsonToken.END_DOCUMENT) {
            try {
                jsonReader.beginObject();
                map.put((Class<? extends Annotation>) Class.forName(jsonReader.nextName()), jsonReader.nextString());
                jsonReader.endObject();
            } catch (ClassNotFoundException e) {
            }
        }
        return map;
    }

    /**
     * Goes through GsonInstrumentation when mGson is a Gson and otherwise calls Gson directly;
     * passing mType makes the registered adapter handle the map.
     */
    public String toJsonString(Map<Class<? extends Annotation>, String> attributes) {
        return (mGson instanceof Gson) ? GsonInstrumentation.toJson(mGson, attributes, mType) : mGson.toJson(attributes, mType);
    }

    public Map<Class<? extends Annotation>, String> fromJsonString(String jsonString) {
        return (mGson instanceof Gson) ? GsonInstrumentation.fromJson(mGson, jsonString, mType) : mGson.fromJson(jsonString, mType);
    }
}
