/*
 * Base for converters that turn a request value into raw bytes.
 */
package com.lannovel.android.network.converter;

public abstract class RequestBodyConverter<F> implements Converter<F, byte[]> {

    abstract public byte[] convert(F f);
}
