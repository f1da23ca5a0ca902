/*
 * Serializes a RequestBody by letting it write itself into an in-memory stream and returning the
 * collected bytes.
 */
package com.lannovel.android.network.converter;

import com.lannovel.android.network.body.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GenericRequestBodyConverter extends RequestBodyConverter<RequestBody> {
    @Override
    public final byte[] convert(RequestBody requestBody) {
        return toBytes(requestBody);
    }

    private static byte[] toBytes(RequestBody body) {
        byte[] temp;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            body.writeTo(outputStream);
            temp = outputStream.toByteArray();
        } catch (IOException e) {
            // A write failure returns an empty array rather than throwing, so an empty result can
            // mean either an empty body or a failed write.
            temp = new byte[0];
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
}
