/*
 * Base for converters that turn raw response bytes into a typed result.
 */
package com.lannovel.android.network.converter;

public abstract class ResponseBodyConverter<T> implements Converter<byte[], T> {

    abstract public T convert(byte[] bytes);
}
