/*
 * Turns a JSON response into one typed value: the bytes are parsed into a tree, the tree is
 * searched depth-first for the first entry whose key equals targetKey, and only that entry's value
 * is deserialized into type with Gson. Keys are searched inside nested objects but not inside
 * arrays. A missing key or a root that is not an object yields null.
 */
package com.lannovel.android.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class AttributeResponseConverter<T> extends ResponseBodyConverter<T> {
    private String targetKey;
    private Type type;
    private Gson gson;
    private JsonParser parser;

    public AttributeResponseConverter(String targetKey, Type type) {
        this.targetKey = targetKey;
        this.type = type;
        this.gson = new Gson();
        this.parser = new JsonParser();
    }

    @Override
    public final T convert(byte[] bytes) {
        String jsonString = new String(bytes);
        // Malformed JSON makes the parser throw, and convert does not catch it.
        JsonElement jsonElement = parser.parse(jsonString);
        T t = findValue(jsonElement);

        return t;
    }

    /**
     * Entries are visited in order, and each non-matching entry's subtree is searched before its
     * next sibling. So for {"a":{"id":1},"id":2} with targetKey "id" the result is 1.
     */
    private T findValue(JsonElement jsonElement) {

        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : entries) {
                if (stringJsonElementEntry.getKey().equals(targetKey)) {
                    final Gson gson = this.gson;
                    final JsonElement value = stringJsonElementEntry.getValue();
                    final Type type1 = this.type;
                    if (!(gson instanceof Gson)) {
                        return gson.fromJson(value, type1);
                    } else {
                        return GsonInstrumentation.fromJson((Gson) gson, value, type1);
                    }
                } else {
                    T attribute = findValue(stringJsonElementEntry.getValue());
                    if (attribute != null) {
                        return attribute;
                    }
                }
            }
        }

        return null;
    }
}
