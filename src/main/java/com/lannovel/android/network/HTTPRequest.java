/*
 * Sends one HTTP request synchronously over HttpURLConnection and wraps the reply in a Response
 * whose body the given converter builds. Builder collects the URL, method, headers, body and
 * connection info, and build turns the header builder into Headers. execute rewrites the URL
 * through HostOverride, applies timeouts and headers, sets the method, and writes the body only
 * for GET, POST, PUT or PATCH. It then takes a RawResponse from the connection and disconnects. An
 * IOException is printed and gives a null result, as does a null RawResponse.
 */
package com.lannovel.android.network;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.lannovel.android.network.body.RequestBody;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;

/**
 * Request for direct and synchronous execution
 */
public final class HTTPRequest {
    
    private ConnectionInfo connectionInfo;
    private Method method;
    private RequestBody body;
    private Headers headers;
    private String url;

    /**
     * Headers keeps the builder's own map, so puts on that builder after build also show up in
     * this request's headers.
     */
    private HTTPRequest(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers.build();
        this.method = builder.method;
        this.body = builder.body;
        this.connectionInfo = builder.connectionInfo;
    }

    public final <T> Response<T> execute(ResponseBodyConverter<T> responseBodyConverter) {

        String urlStr = this.url;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(HostOverride.apply(urlStr));
            URLConnection urlConnection = (URLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn = (HttpURLConnection) urlConnection;

            conn.setUseCaches(false);
            conn.setDoInput(true);

            // Without a ConnectionInfo, the connection keeps its default timeouts.
            if (connectionInfo != null) {
                conn.setConnectTimeout(connectionInfo.connectTimeout);
                conn.setReadTimeout(connectionInfo.readTimeout);
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            // addRequestProperty appends rather than replaces, so a Connection entry in the
            // headers is sent alongside the Keep-Alive value set above.
            Map<String, String> headersMap = Collections.unmodifiableMap(headers.values);
            for (String headerKey : headersMap.keySet()) {
                conn.addRequestProperty(headerKey, headersMap.get(headerKey));
            }

            // Every listed constant maps to its own name. A null method throws
            // NullPointerException at the switch; Builder defaults to GET.
            String requestMethod = "GET";
            switch (method) {
                case POST:
                    requestMethod = "POST";
                    break;
                case PUT:
                    requestMethod = "PUT";
                    break;
                case DELETE:
                    requestMethod = "DELETE";
                    break;
                case TRACE:
                    requestMethod = "TRACE";
                    break;
                case HEAD:
                    requestMethod = "HEAD";
                    break;
                case PATCH:
                    requestMethod = "PATCH";
                    break;
                case OPTIONS:
                    requestMethod = "OPTIONS";
                    break;
                case GET:
                    requestMethod = "GET";
                    break;
            }

            conn.setRequestMethod(requestMethod);


            // A body given with DELETE, HEAD or another method is never written. Content-Type
            // comes from the body, and the stream is flushed and closed before the response is
            // read.
            if ((method == Method.GET || method == Method.POST || method == Method.PUT || method == Method.PATCH) && body != null) {
                conn.setDoOutput(true);
                conn.addRequestProperty("Connection", "Keep-Alive");
                conn.addRequestProperty("Content-Type", body.getContentType());
                DataOutputStream request = new DataOutputStream(conn.getOutputStream());
                body.writeTo(request);
                request.flush();
                request.close();
            }


            // The response is taken from the connection before disconnect is called.
            RawResponse rawResponse = RawResponse.fromConnection(conn);
            conn.disconnect();
            if (rawResponse == null) {
                return null;
            }
            return new Response<>(rawResponse, responseBodyConverter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * method starts as GET and the header builder is created empty, so build works with no setup
     * beyond the URL.
     */
    public static class Builder {

        public String url;
        private Headers.Builder headers;
        public Method method = Method.GET;
        public RequestBody body;
        private ConnectionInfo connectionInfo;

        public Builder() {
            headers = new Headers.Builder();
        }

        public final HTTPRequest build() {
            return new HTTPRequest(this);
        }
    }
}
