/*
 * A VolleyError subtype, so parse failures reach Volley's normal error callback with a message.
 */
package com.lannovel.android.network;

import com.android.volley.VolleyError;

/**
 * Volley error for a response body the converter could not parse.
 */
public class JsonParseError extends VolleyError {
    public JsonParseError(String message) {
        super(message);
    }
}
