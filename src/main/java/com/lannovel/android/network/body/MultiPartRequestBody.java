/*
 * Writes a multipart body. Each part gets a line of two dashes plus the boundary, its header
 * lines, a blank line, its own bytes and a CRLF, and a final line adds two trailing dashes after
 * the boundary. Parts live in two parallel lists, headers and bodies, filled through the Builder's
 * public lists and paired index by index. The Builder fixes the boundary, a random UUID unless one
 * is given, and appends it to the content type, so the header and the delimiters written here use
 * the same string. writeTo returns the total bytes written, or -1 when any part reports -1.
 */
package com.lannovel.android.network.body;

import com.lannovel.android.network.Headers;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultiPartRequestBody implements RequestBody {

    private final static byte[] CRLF = "\r\n".getBytes();
    private final static byte[] DASHES = "--".getBytes();
    private final static byte[] HEADER_SEPARATOR = ": ".getBytes();

    private String boundary;
    private List<Headers> headers;
    private List<RequestBody> bodies;
    private String contentType;

    /**
     * Appends the quoted-string to a StringBuilder, encoding CR as %0D,
     * LF as %0A and double quotes as %22.
     */

    public static StringBuilder appendQuotedString(StringBuilder output, String key) {
        // For example, the key a"b followed by CR is written as "a%22b%0D" including the
        // surrounding quotes.
        output.append('"');
        for (int i = 0, size = key.length(); i < size; i++) {
            char ch = key.charAt(i);
            switch (ch) {
                case '\r':
                    output.append("%0D");
                    break;
                case '\n':
                    output.append("%0A");
                    break;
                case '"':
                    output.append("%22");
                    break;
                default:
                    output.append(ch);
            }
        }
        output.append('"');
        return output;
    }

    /**
     * The Builder's lists are stored as they are, so parts added to them after build() still
     * appear in this body.
     */
    private MultiPartRequestBody(Builder builder) {
        boundary = builder.boundary;
        headers = builder.headers;
        bodies = builder.bodies;
        contentType = builder.contentType;
    }

    @Override
    public final int writeTo(OutputStream outputStream) throws IOException {
        int bytesWritten = 0;
        boolean lengthKnown = true;

        Iterator<RequestBody> bodyIterator = bodies.iterator();
        Iterator<Headers> headersIterator = headers.iterator();

        // The headers list drives the loop. If it is longer than bodies, bodyIterator.next()
        // throws NoSuchElementException, and any extra bodies are never written.
        while (headersIterator.hasNext()) {

            outputStream.write(DASHES);
            bytesWritten += DASHES.length;

            byte[] boundaryBytes = boundary.getBytes();
            outputStream.write(boundaryBytes);
            bytesWritten += boundaryBytes.length;
            outputStream.write(CRLF);
            bytesWritten += CRLF.length;

            Headers headersGroup = headersIterator.next();
            RequestBody body = bodyIterator.next();

            // write headers for every part
            for (Map.Entry<String, String> headerEntry : Collections.unmodifiableMap(headersGroup.values).entrySet()) {
                // Each header is written as "Key: Value" followed by CRLF, in the map's iteration
                // order.
                byte[] headerKeyBytes = headerEntry.getKey().getBytes();
                outputStream.write(headerKeyBytes);
                bytesWritten += headerKeyBytes.length;
                outputStream.write(HEADER_SEPARATOR);
                bytesWritten += HEADER_SEPARATOR.length;
                byte[] headerValueBytes = headerEntry.getValue().getBytes();
                outputStream.write(headerValueBytes);
                bytesWritten += headerValueBytes.length;
                outputStream.write(CRLF);
                bytesWritten += CRLF.length;
            }

            // This empty line separates the part's headers from its content.
            outputStream.write(CRLF);
            bytesWritten += CRLF.length;

            // write multi-part body.
            int currentBytesWritten = body.writeTo(outputStream);
            // A -1 from one part marks the whole length as unknown. It is still added to the
            // running count, but the final return replaces that count with -1.
            if (currentBytesWritten == -1) {
                lengthKnown = false;
            }
            bytesWritten += currentBytesWritten;

            outputStream.write(CRLF);
            bytesWritten += CRLF.length;
        }

        // The closing delimiter adds two trailing dashes; for the boundary b it is "--b--\r\n",
        // which is 7 bytes.
        outputStream.write(DASHES);
        bytesWritten += DASHES.length;
        byte[] boundaryBytes = boundary.getBytes();
        outputStream.write(boundaryBytes);
        bytesWritten += boundaryBytes.length;
        outputStream.write(DASHES);
        bytesWritten += DASHES.length;
        outputStream.write(CRLF);
        bytesWritten += CRLF.length;

        // For example, with boundary b and one part with header "A: 1" and a 3-byte body, the
        // total is 5 + 6 + 2 + 3 + 2 + 7 = 25.
        return lengthKnown ? bytesWritten : -1;
    }

    @Override
    public final String getContentType() {
        return contentType;
    }

    public static final class Builder {

        private String boundary;
        private String contentType;

        public List<Headers> headers;
        public List<RequestBody> bodies;

        public Builder() {
            // A random UUID gives a 36-character boundary, which makes a clash with part content
            // unlikely.
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.boundary = boundary;
            this.headers = new ArrayList<Headers>();
            this.bodies = new ArrayList<RequestBody>();
            // This must run after the boundary is assigned, because setContentType appends it.
            setContentType("multipart/mixed");
        }

        public final Builder setContentType(String contentType) {
            // Only a case-sensitive "multipart" prefix is checked. A null type throws
            // NullPointerException.
            if (!contentType.startsWith("multipart"))
                throw new IllegalArgumentException("Must be a multipart content type");

            // For example, "multipart/form-data" with boundary b becomes "multipart/form-data;
            // boundary=b".
            this.contentType = contentType + "; boundary=" + boundary;
            return this;
        }

        public final MultiPartRequestBody build() {
            return new MultiPartRequestBody(this);
        }

    }
}
