/*
 * A request body that copies a file's contents to an output stream in 8 KB chunks and returns the
 * number of bytes copied. A null file writes nothing and returns 0. A file that cannot be opened
 * throws from FileInputStream.
 */
package com.lannovel.android.network.body;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileRequestBody implements RequestBody {

    private File file;
    private String contentType;

    public FileRequestBody() {
    }

    public FileRequestBody(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    @Override
    public final int writeTo(OutputStream outputStream) throws IOException {
        int bytesWritten = 0;
        InputStream inputStream = null;

        if (file == null)
            return bytesWritten;

        try {
            byte[] buffer = new byte[1024 * 8];
            int amountRead;
            
            inputStream = new FileInputStream(file);

            // read returns -1 at end of file, which ends the loop.
            while ((amountRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, amountRead);
                bytesWritten += amountRead;
            }

        }
        finally {
            // The file stream is closed even when a write throws. The output stream is left open
            // for the caller.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return bytesWritten;
    }

    @Override
    public final String getContentType() {
        return contentType;
    }
}
