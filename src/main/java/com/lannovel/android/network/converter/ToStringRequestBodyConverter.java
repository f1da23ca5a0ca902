/*
 * Encodes a value's toString text as default-charset bytes; a null value throws
 * NullPointerException.
 */
package com.lannovel.android.network.converter;

public class ToStringRequestBodyConverter<T> extends RequestBodyConverter<T> {

    @Override
    public final byte[] convert(T value) {
        return value.toString().getBytes();
    }
}
