/*
 * A payload that writes itself to an output stream and names its content type.
 */
package com.lannovel.android.network.body;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {

    int writeTo(OutputStream outputStream) throws IOException;

    String getContentType();
}
