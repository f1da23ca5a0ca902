package com.lannovel.android.network;

import com.lannovel.android.network.converter.ResponseBodyConverter;

/**
 * Component that stores the response provided by {@link NetworkManager} by encapsulating various fields including
 * response headers and response body
 *
 */
public class Response<T> {
    public RawResponse raw;
    public T body;

    public Response(RawResponse raw, ResponseBodyConverter<T> responseBodyConverter) {
        if (raw == null)
            throw new IllegalArgumentException("Response cannot be null");
        this.raw = raw;

        // The body stays null when the raw body or the converter is null.
        if (this.raw.body != null && responseBodyConverter != null)
            this.body = responseBodyConverter.convert(this.raw.body);
    }

    /**
     * The body is stored as given, without conversion.
     */
    public Response(RawResponse raw, T body) {
        if (raw == null)
            throw new IllegalArgumentException("Response cannot be null");
        this.raw = raw;
        this.body = body;
    }
}
