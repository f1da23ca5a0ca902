/*
 * A request body that streams the data behind an Android Uri. Its content type is asked of the
 * ContentResolver once, in the constructor. writeTo opens content URIs through the resolver's file
 * descriptor and treats any other scheme as a local file path. It then copies the data in 8 KB
 * chunks and returns the byte count.
 */
package com.lannovel.android.network.body;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriRequestBody implements RequestBody {

    private Context context;
    private Uri uri;
    private String contentType;

    public UriRequestBody(Context context, Uri uri) {
        // A null uri is rejected here, and a null context throws a NullPointerException on the
        // next line.
        if (uri == null)
            throw new IllegalArgumentException("Uri cannot be null");

        this.context = context;
        this.uri = uri;
        // The resolver returns null when it knows no type for the uri, and that null becomes the
        // body's content type.
        this.contentType = this.context.getContentResolver().getType(uri);
    }

    @Override
    public final int writeTo(OutputStream outputStream) throws IOException {
        int bytesWritten = 0;
        InputStream inputStream = null;

        try {
            byte[] buffer = new byte[1024 * 8];
            int amountRead;

            if ("content".equals(uri.getScheme())) {
                //parcel file descriptor
                ContentResolver contentResolver = context.getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");

                // When no descriptor is returned, nothing is written and the method returns 0.
                if (parcelFileDescriptor == null)
                    return bytesWritten;

                // AutoCloseInputStream closes the descriptor when the stream is closed in the
                // finally block.
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
            else {
                //open actual file path
                File file = new File(uri.getPath());
                inputStream = new FileInputStream(file);
            }

            // This is the same copy loop as FileRequestBody's, ending when read returns -1.
            while ((amountRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, amountRead);
                bytesWritten += amountRead;
            }

        }
        finally {
            // The input is closed even if a write throws; the output stream stays open for the
            // caller.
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
