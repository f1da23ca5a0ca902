/*
 * A request body backed by an in-memory byte array and a caller-supplied content type. writeTo
 * writes the whole array in one call and returns its length. A null or empty array writes nothing
 * and returns 0.
 */
package com.lannovel.android.network.body;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayRequestBody implements RequestBody {

	private byte[] bytes;
    private String contentType;

    /**
     * Leaves both the bytes and the content type null.
     */
    public ByteArrayRequestBody() {
    }

    public ByteArrayRequestBody(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

	@Override
	public final int writeTo(OutputStream outputStream) throws IOException {
		int writtenBytes = 0;

		if (bytes != null && bytes.length != 0) {
			outputStream.write(bytes);
			writtenBytes = bytes.length;
		}

		return writtenBytes;
	}

	@Override
    public final String getContentType() {
        return contentType;
    }
}
