/*
 * A network error for one failed upload, carrying the URI it concerns; UploadService sets uri
 * before reporting it.
 */
package com.lannovel.android.api.helper;

import android.net.Uri;

import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;

public class UploadException extends NetworkException {

    public Uri uri;

    public UploadException(final Response response) {
        super(response);
    }

    public UploadException(String message) {
        super(message);
    }
}
