/*
 * Marker type that pairs a source type F with a target type T.
 */
package com.lannovel.android.network.converter;

import java.util.Map;

public interface Converter<F, T> {

    interface HeaderAwareConverter<F, T> extends Converter<F, T> {

        void applyHeaders(Map<String, String> headers);
    }
}
