/*
 * Decodes the response bytes as text using the platform default charset.
 */
package com.lannovel.android.network.converter;

public class ToStringResponseBodyConverter extends ResponseBodyConverter<String> {
    @Override
    public final String convert(byte[] bytes) {
        return new String(bytes);
    }
}
