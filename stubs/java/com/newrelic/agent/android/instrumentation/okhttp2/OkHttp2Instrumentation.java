/* Stand-in for the New Relic agent's OkHttp 2 wrapper: it hands on to OkHttp itself. */
package com.newrelic.agent.android.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public final class OkHttp2Instrumentation {
    private OkHttp2Instrumentation() {
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
