/*
 * Pairs an upload's parsed Response with the URI that was sent.
 */
package com.lannovel.android.api.models;

import android.net.Uri;

import com.lannovel.android.network.Response;

public class UploadResponse<T> {
    public Response<T> response;
    public Uri uri;
}
