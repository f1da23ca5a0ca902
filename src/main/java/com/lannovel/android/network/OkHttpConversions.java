package com.lannovel.android.network;

import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static utility class with various methods to facilitate conversion to and from OkHttp library
 *
 */
final class OkHttpConversions {

    private OkHttpConversions() {}

    /**
     * Returns the {@link com.squareup.okhttp.Request.Builder} based on the HTTP
     * method of the request.
     *
     * @param request The request for whose method, the Builder should reflect.
     *
     * @return An appropriate {@link com.squareup.okhttp.Request.Builder} to copy the request fields.
     */
    private static com.squareup.okhttp.Request.Builder builderFor(Request request) {

        // Methods without their own case here, such as OPTIONS, are sent as GET.
        switch (request.method) {
            case POST:
                return new com.squareup.okhttp.Request.Builder().post(buildBody(request));
            case PUT:
                return new com.squareup.okhttp.Request.Builder().put(buildBody(request));
            case GET:
                return new com.squareup.okhttp.Request.Builder().get();
            case PATCH:
                return new com.squareup.okhttp.Request.Builder().patch(buildBody(request));
            case HEAD:
                return new com.squareup.okhttp.Request.Builder().head();
            case DELETE:
                return new com.squareup.okhttp.Request.Builder().delete(buildBody(request));
            case TRACE:
                // Rejected outright instead of being sent as another method.
                throw new UnsupportedOperationException("TRACE is not supported");
            default:
                return new com.squareup.okhttp.Request.Builder().get();
        }
    }

    /**
     * Builds the body for the OkHttp request from the Request instance
     *
     * @param request The incoming Request instance
     *
     * @return A RequestBody which can be set on the OkHttp request
     */
    private static RequestBody buildBody(Request request) {
        // A missing body is sent as an empty body, which the method builder accepts.
        if (request.body == null)
            return RequestBody.create(null, new byte[0]);

        return RequestBody.create(MediaType.parse(request.contentType), request.body);
    }

    /**
     * Converts {@link Request} to {@link com.squareup.okhttp.Request}
     *
     * @param request The Request instance to convert
     *
     * @return An equivalent OkHttp request
     */
    public static com.squareup.okhttp.Request toOkHttpRequest(Request request) {
        com.squareup.okhttp.Request.Builder httpRequest = builderFor(request);
        // Set url
        httpRequest.url(HostOverride.apply(request.url));

        // Set headers
        if (request.headers != null) {
            Map<String, String> headersMap = Collections.unmodifiableMap(request.headers.values);
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                // addHeader keeps duplicates rather than replacing earlier values.
                httpRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Store tag to retrieve it provided with a response
        httpRequest.tag(request.tag);
        // The builder is non-null here, so the instrumented build is the path taken.
        if (!(httpRequest instanceof com.squareup.okhttp.Request.Builder))
            return httpRequest.build();

        return OkHttp2Instrumentation.build((com.squareup.okhttp.Request.Builder) httpRequest);
    }

    /**
     * Constructs a {@link RawResponse} using data from a corresponding {@link com.squareup.okhttp.Response}
     *
     * @param response The OkHttp response
     *
     * @return An equivalent RawResponse
     */
    public static RawResponse fromOkHttpResponse(com.squareup.okhttp.Response response) {
        RawResponse.RawResponseBuilder builder = new RawResponse.RawResponseBuilder();

        // Add headers
        Map<String, List<String>> headersMap = response.headers().toMultimap();
        if (headersMap != null) {
            for (Map.Entry<String, List<String>> entry : headersMap.entrySet()) {
                // Only the first value of each header is kept. For two Set-Cookie headers, only
                // the first survives.
                builder.addHeader(entry.getKey(), entry.getValue().get(0));
            }
        }

        builder.code = response.code();
        builder.contentType = (response.body() == null || response.body().contentType() == null)
                ? null : response.body().contentType().toString();

        try {
            // Reading bytes consumes the body stream. If reading fails, the body stays null but
            // the code and headers are still returned.
            builder.body = (response.body() != null) ? response.body().bytes() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.build();
    }
}
