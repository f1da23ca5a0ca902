/*
 * Builds and runs a multipart/form-data POST that sends one URI's content as a single form field
 * named image, with the URI's last path segment as the file name. The public methods differ only
 * in target, a fixed default URL or a given one, and in reading the reply as a String or through
 * the caller's converter. Each returns the finished Response, and UploadService calls them from
 * its worker threads.
 */
package com.lannovel.android.api.helper;

import android.content.Context;
import android.net.Uri;

import com.lannovel.android.network.HTTPRequest;
import com.lannovel.android.network.Headers;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.body.MultiPartRequestBody;
import com.lannovel.android.network.body.RequestBody;
import com.lannovel.android.network.body.UriRequestBody;
import com.lannovel.android.network.converter.ResponseBodyConverter;
import com.lannovel.android.network.converter.ToStringResponseBodyConverter;

public class Uploader {

    private Uploader() {
    }

    /**
     * Wraps the URI in a FormPart, turns its fields into part headers, and attaches headers and
     * body to a multipart body for a POST to url.
     */
    private static HTTPRequest buildRequest(String url, Context context, Uri uri, String name, String fileName) {
        FormPart part = new FormPart(name, fileName, new UriRequestBody(context, uri));
        HTTPRequest.Builder builder = new HTTPRequest.Builder();
        builder.url = url;
        builder.method = Method.POST;
        // The multipart builder gets a fixed boundary string and the form-data content type.
        MultiPartRequestBody.Builder bodyBuilder = new MultiPartRequestBody.Builder("s2retfgsGSRFsERFGHfgdfgw734yhFHW567TYHSrf4yarg")
                .setContentType("multipart/form-data");
        Headers partHeaders = part.headers;
        String partName = part.name;
        String partFileName = part.fileName;
        RequestBody partBody = part.body;
        // Name and body are required; a missing one throws IllegalArgumentException before any
        // request is built.
        if (partName == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        if (partBody == null) {
            throw new IllegalArgumentException("Body cannot be null");
        }
        StringBuilder disposition = new StringBuilder("form-data; name=");
        MultiPartRequestBody.appendQuotedString(disposition, partName);
        // The filename parameter is left out when fileName is null, which getLastPathSegment gives
        // for a URI with an empty path. For image and cat.jpg the header is form-data; name= with
        // image quoted, then ; filename= with cat.jpg quoted.
        if (partFileName != null) {
            disposition.append("; filename=");
            MultiPartRequestBody.appendQuotedString(disposition, partFileName);
        }
        Headers.Builder headersBuilder;
        // FormPart headers start as null, so calls from buildRequest take a fresh builder.
        if (partHeaders != null) {
            headersBuilder = partHeaders.toBuilder();
        } else {
            headersBuilder = new Headers.Builder();
        }
        headersBuilder.put("Content-Disposition", disposition.toString());
        // The part gets a Content-Type only when the URI body reports one.
        if (partBody.getContentType() != null) {
            headersBuilder.put("Content-Type", partBody.getContentType());
        }
        Headers headers = headersBuilder.build();
        if (partBody == null) {
            throw new IllegalArgumentException("Request body cannot be null.");
        }
        // Headers and bodies are added in step, so entry i of one list belongs with entry i of the
        // other.
        bodyBuilder.headers.add(headers);
        bodyBuilder.bodies.add(partBody);
        builder.body = bodyBuilder.build();
        return builder.build();
    }

    private static Response<String> uploadAsText(Context context, String url, Uri uri, String name, String fileName) {
        return buildRequest(url, context, uri, name, fileName).execute(new ToStringResponseBodyConverter());
    }

    private static <T> Response<T> uploadWithConverter(Context context, String url, Uri uri, String name, String fileName, ResponseBodyConverter<T> converter) {
        return buildRequest(url, context, uri, name, fileName).execute(converter);
    }


    /**
     * Posts to the built-in default URL and reads the reply as text.
     */
    public static Response<String> uploadImage(Context context, Uri uri) {
        return uploadAsText(context, "https://images.example/upload?source=mobileapp", uri, "image", uri.getLastPathSegment());

    }

    public static Response<String> uploadImageToUrl(String url, Context context, Uri uri) {
        return uploadAsText(context, url, uri, "image", uri.getLastPathSegment());
    }


    public static <T> Response<T> uploadImageWithConverter(Context context, Uri uri, ResponseBodyConverter<T> converter) {
        return uploadWithConverter(context, "https://images.example/upload?source=mobileapp", uri, "image", uri.getLastPathSegment(), converter);
    }

    public static <T> Response<T> uploadImageToUrlWithConverter(String url, Context context, Uri uri, ResponseBodyConverter<T> converter) {
        return uploadWithConverter(context, url, uri, "image", uri.getLastPathSegment(), converter);
    }



    /**
     * One form field for buildRequest: field name, optional file name, optional extra headers, and
     * body.
     */
    static final class FormPart {

        String name;
        String fileName;
        Headers headers = null;
        RequestBody body;

        FormPart(String name, String fileName, RequestBody body) {
            this.name = name;
            this.fileName = fileName;
            this.body = body;
        }

    }


}
