/*
 * Wraps another response converter. The raw bytes are decrypted, and also gunzipped when
 * compression is enabled and the response carries a gzip content-encoding header, before the
 * delegate parses them. applyHeaders must run before convert for that header to be seen; otherwise
 * the empty default map means no decompression.
 */
package com.lannovel.android.api.encryption;

import com.lannovel.android.network.converter.Converter;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.Collections;
import java.util.Map;

/**
 * Converter that decrypts (and, if enabled and signalled by the response headers,
 * decompresses) a response body before handing it to the delegate converter
 * 
 * @param <T> Actual Response class type
 */
public class DecryptResponseBodyConverter<T> extends ResponseBodyConverter<T> implements Converter.HeaderAwareConverter<byte[], T> {

	protected Map<String, String> headers = Collections.emptyMap();

	private ResponseBodyConverter<T> delegate;

	protected boolean compressionEnabled;

	public DecryptResponseBodyConverter(ResponseBodyConverter<T> delegate, boolean compressionEnabled){
		this.delegate = delegate;
		this.compressionEnabled = compressionEnabled;
	}

	@Override
	public final T convert(byte[] from) {
		String value = headers.get("X-Lannovel-Content-Encoding");
		String decrypted = EncryptionHelper.decryptBytes(from, compressionEnabled && "gzip".equals(value));

		// A failed decryption yields null without calling the delegate. The decrypted string is
		// turned back into bytes with the platform default charset.
		return decrypted == null? null : delegate.convert(decrypted.getBytes());
	}

	@Override
	public final void applyHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

}
