/*
 * Converts annotations to a storable form and back: getFilteredAnnotations keeps the types a
 * provider asks for, getSerializedAnnotationMap writes each one's member values as JSON keyed by
 * its type, and getDeserializedAnnotations rebuilds them as dynamic proxies answered by
 * StoredAnnotation. resolveSessionKey reads the manager singleton's session when there is one.
 */
package com.lannovel.android.analytics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Annotations to and from their stored form (each annotation's member values as a JSON object,
 * keyed by its type), and session keys.
 */
public final class Utils {

    private static final Gson GSON = new Gson();

    private Utils() {
    }

    /**
     * The annotations whose type is one of types; null for null annotations.
     */
    public static Annotation[] getFilteredAnnotations(Annotation[] annotations, Set<Class<? extends Annotation>> types) {
        if (annotations == null) {
            return null;
        }
        List<Annotation> filtered = new ArrayList<>();
        for (Annotation annotation : annotations) {
            // A null types set lets nothing through, so the result is then an empty array rather
            // than null.
            if (types != null && types.contains(annotation.annotationType())) {
                filtered.add(annotation);
            }
        }
        return filtered.toArray(new Annotation[0]);
    }

    public static Map<Class<? extends Annotation>, String> getSerializedAnnotationMap(Annotation[] annotations) {
        Map<Class<? extends Annotation>, String> map = new LinkedHashMap<>();
        if (annotations == null) {
            return map;
        }
        for (Annotation annotation : annotations) {
            JsonObject values = new JsonObject();
            // getDeclaredMethods of an annotation type lists its members, so
            // @GAScreenViewEvent(name = "Home") becomes {"name":"Home"}; defaults are written out
            // too, because invoking a member returns them.
            for (Method member : annotation.annotationType().getDeclaredMethods()) {
                try {
                    values.add(member.getName(), GSON.toJsonTree(member.invoke(annotation)));
                } catch (ReflectiveOperationException e) {
                    // A reflective failure becomes an unchecked exception rather than leaving a
                    // partial entry.
                    throw new IllegalStateException(e);
                }
            }
            // Keyed by type, so a second annotation of the same type replaces the first, while the
            // LinkedHashMap keeps first-insertion order.
            map.put(annotation.annotationType(), values.toString());
        }
        return map;
    }

    /**
     * Annotations that answer the stored member values, and the type's defaults for the others.
     */
    public static Annotation[] getDeserializedAnnotations(Map<Class<? extends Annotation>, String> map) {
        if (map == null) {
            return null;
        }
        List<Annotation> annotations = new ArrayList<>();
        for (Map.Entry<Class<? extends Annotation>, String> entry : map.entrySet()) {
            Class<? extends Annotation> type = entry.getKey();
            // Each proxy is defined in the annotation type's own class loader and implements only
            // that type, so callers can cast it to the type.
            annotations.add((Annotation) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    new StoredAnnotation(type, JsonParser.parseString(entry.getValue()).getAsJsonObject())));
        }
        return annotations.toArray(new Annotation[0]);
    }

    /**
     * The current session's attribute under key, or key itself when the session has none.
     */
    public static String resolveSessionKey(String key) {
        // Before getInstance has run there is no session and the key comes back unchanged; with
        // utm_source set to "mail", resolveSessionKey("utm_source") returns "mail".
        SessionManager sessionManager = AnalyticsManager.sInstance == null ? null : AnalyticsManager.sInstance.getSessionManager();
        String value = sessionManager == null ? null : sessionManager.getAttribute(key);
        return value == null ? key : value;
    }

    static final class StoredAnnotation implements InvocationHandler {
        private final Class<? extends Annotation> type;
        private final JsonObject values;

        StoredAnnotation(Class<? extends Annotation> type, JsonObject values) {
            this.type = type;
            this.values = values;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "annotationType":
                    return type;
                case "equals":
                    // Equality and hash go by identity: a rebuilt annotation equals only itself,
                    // not another proxy or a real annotation with the same values.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "@" + type.getName() + values;
                default:
                    JsonElement value = values.get(method.getName());
                    // Stored values are read back with Gson into the member's declared return
                    // type, so {"value":1500} comes back as a long for GATimingEvent.value().
                    return value == null ? method.getDefaultValue() : GSON.fromJson(value, method.getReturnType());
            }
        }
    }
}
