/*
 * Wraps a Volley Request with JSON in and out and a two-method Callback. The constructor decides
 * where params go: for GET they are merged into the URL at once, otherwise getBody serialises them
 * when Volley sends the request. execute adds the request to the shared queue. Volley then calls
 * parseNetworkResponse on its worker thread, and deliverResponse or deliverError with the outcome.
 */
package com.selravo.android.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request on the app's Volley queue (VolleyManager). Method 0 is GET, 1 POST, 2 PUT (Volley's
 * codes). GET params go into the query; POST and PUT params go out as a JSON object, or, under
 * Constants.bodyKey, as the JSON text already made. The reply is read with Gson into the given
 * class. Errors reach the callback as the HTTP status, or 1001 when no connection could be made.
 */
public class LannovelNetworkRequest<T> extends Request<T> {

    public interface Callback<T> {
        void onSuccess(T response);

        void onError(int errorCode, String message);
    }

    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Map<String, ?> params;
    private final Callback<T> callback;

    public LannovelNetworkRequest(int method, String url, Class<T> responseClass, Map<String, String> headers,
                                  Map<String, ?> params, Callback<T> callback) {
        // Volley's error listener is passed as null; deliverError, overridden below, takes its
        // place.
        super(method, method == Method.GET ? withQuery(url, params) : url, null);
        this.responseClass = responseClass;
        this.headers = headers;
        this.params = params;
        this.callback = callback;
    }

    /**
     * The same request; callers pass (byte) 0.
     */
    public LannovelNetworkRequest(int method, String url, Class<T> responseClass, Map<String, String> headers,
                                  Map<String, ?> params, Callback<T> callback, byte variant) {
        this(method, url, responseClass, headers, params, callback);
    }

    private static String withQuery(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            // Each value goes through String.valueOf, so a null value is sent as "null".
            // appendQueryParameter encodes keys and values and adds to any query already in the
            // URL.
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build().toString();
    }

    public final void execute() {
        VolleyManager.getInstance(ServicesContext.INSTANCE.factory.getServicesContext().getContext()).getRequestQueue().add(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The caller's map is handed to Volley as given; a null map becomes an empty one.
        return headers == null ? new HashMap<String, String>() : headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        if (params == null) {
            return null;
        }
        Object body = params.get(Constants.bodyKey);
        // A String under bodyKey is sent verbatim; otherwise the whole params map, including any
        // non-String bodyKey entry, becomes the JSON object.
        String json = body instanceof String ? (String) body : new Gson().toJson(params);
        try {
            return json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new Gson().fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A body that Gson cannot read into responseClass becomes an error, which reaches
            // deliverError with no network response.
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback == null) {
            return;
        }
        // Apart from the 1001 case, an error with no network response, such as a timeout or a
        // parse failure, gives code 0 and Volley's own message.
        if (error instanceof NoConnectionError) {
            callback.onError(1001, error.getMessage());
        } else {
            // Callers read the server's error body (its error code) from the message.
            callback.onError(error.networkResponse != null ? error.networkResponse.statusCode : 0,
                    error.networkResponse != null && error.networkResponse.data != null
                            ? new String(error.networkResponse.data, java.nio.charset.StandardCharsets.UTF_8) : error.getMessage());
        }
    }
}
