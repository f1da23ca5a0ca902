/*
 * Returns the raw response bytes unchanged, with no decoding at all.
 */
package com.lannovel.android.network.converter;

public class ByteArrayResponseConverter extends ResponseBodyConverter<byte[]> {
    @Override
    public final byte[] convert(byte[] bytes) {
        return bytes;
    }
}
