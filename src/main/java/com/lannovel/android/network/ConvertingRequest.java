/*
 * Adapts the package's own Request into a Volley request whose response bytes become a typed
 * result through a ResponseBodyConverter. The constructor maps the package's method and priority
 * values to Volley's. Headers, body and tag are read from the wrapped Request each time they are
 * asked for, so a replacement stored by AuthRetryPolicy is picked up on the next attempt.
 * parseNetworkResponse saves the NetworkResponse in a field, and deliverResponse later passes that
 * saved response to the DeliveryListener along with the converted result.
 */
package com.lannovel.android.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonParseException;
import com.lannovel.android.network.converter.Converter;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.Collections;
import java.util.Map;

class ConvertingRequest<T> extends com.android.volley.Request<T> {

    /**
     * Left package-private and non-final so the retry policy can swap in a re-authenticated
     * request.
     */
    Request request;
    private ResponseBodyConverter<T> converter;
    private DeliveryListener<T> listener;

	private NetworkResponse networkResponse;
    private Priority priority;

	public ConvertingRequest(Request request, ResponseBodyConverter<T> converter, DeliveryListener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(toVolleyMethod(request.method), request.url, errorListener);
		this.converter = converter;
        this.request = request;
        this.listener = listener;

        // Every other priority value, NORMAL included, becomes Volley's NORMAL.
        switch (request.priority) {
            case LOW:
                priority = com.android.volley.Request.Priority.LOW;
                break;
            case HIGH:
                priority = com.android.volley.Request.Priority.HIGH;
                break;
            case IMMEDIATE:
                priority = com.android.volley.Request.Priority.IMMEDIATE;
                break;
            default:
                priority = com.android.volley.Request.Priority.NORMAL;
        }
	}

    /**
     * Methods not listed here, GET included, fall back to Volley's GET.
     */
    private static int toVolleyMethod(com.lannovel.android.network.Method method) {
        switch (method) {
            case POST:
                return Method.POST;
            case PUT:
                return Method.PUT;
            case DELETE:
                return Method.DELETE;
            case TRACE:
                return Method.TRACE;
            case HEAD:
                return Method.HEAD;
            case OPTIONS:
                return Method.OPTIONS;
            case PATCH:
                return Method.PATCH;
            default:
                return Method.GET;
        }
    }

    @Override
    public com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        // Kept so that deliverResponse can pass the raw response along with the result.
        networkResponse = response;

        T result;

        try {
            // Header-aware converters get the response headers before convert runs, so the
            // conversion can depend on them.
            if (converter instanceof Converter.HeaderAwareConverter)
                ((Converter.HeaderAwareConverter) converter).applyHeaders(response.headers);
            result = converter.convert(response.data);
        }
        catch (JsonParseException e) {
            return com.android.volley.Response.error(new JsonParseError("Exception while parsing network response: " + e.getMessage()));
        }

        // A null result is accepted only for statuses 200 to 299. For example, a 404 with a null
        // result is a parse error, while a 204 with a null result succeeds.
        if ((result == null) && !(response.statusCode >= 200 && response.statusCode < 300))
            return com.android.volley.Response.error(new VolleyError("Parse Error"));

        try {
            // The cache headers parsed here decide Volley's cache entry. Any exception thrown
            // while parsing them is reported as a parse error.
            return com.android.volley.Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (Exception e) {
            return com.android.volley.Response.error(new VolleyError("Parse Error"));
        }
    }

    @Override
    public void deliverResponse(T response) {
        // Without a listener the converted result is dropped silently.
        if (listener != null) {
            listener.deliver(networkResponse, response);
        }
    }

    interface DeliveryListener<T> {
        void deliver(NetworkResponse response, T result);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A read-only view of the current wrapped request's headers.
        return Collections.unmodifiableMap(request.headers.values);
    }

	@Override
	public String getBodyContentType() {
		return null;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return request.body;
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

    @Override
    public Object getTag() {
        return request.tag;
    }
}
