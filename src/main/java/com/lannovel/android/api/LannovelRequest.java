/*
 * Wraps one network request in the Lannovel conventions. The constructor builds the underlying
 * Request from the Builder and merges in the context's query params and headers. It then decides
 * from the final URL whether the host is encrypted, encrypts the request if so, and adds auth
 * headers when the log flag is set. execute sends the request through the shared
 * QueuedNetworkManager with internalCallback in place of the caller's callback, swapping in a
 * decrypting converter for encrypted hosts; cancel stops delivery.
 */
package com.lannovel.android.api;

import com.lannovel.android.api.encryption.DecryptResponseBodyConverter;
import com.lannovel.android.api.encryption.EncryptionHelper;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.NetworkManager;
import com.lannovel.android.network.Request;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.RequestBodyConverter;
import com.lannovel.android.network.converter.ResponseBodyConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LannovelRequest {

    public static final String TAG = "LannovelRequest";
    public final boolean compressed;
    private Request request;
    private Callback callback;
    boolean logEnabled;
    private boolean encrypted;
    private boolean cancelled;
    private RequestBinding binding;
    /**
     * Sits between the network manager and the caller's callback, so cancel can stop delivery by
     * clearing callback, and encrypted error bodies can be decrypted first.
     */
    private Callback internalCallback = new Callback() {
        @Override
        public final void onSuccess(Response response) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public final void onFailure(NetworkException exception) {
            if (encrypted && exception.response != null && exception.response.body != null) {
                try {
                    // The gzip flag is read from the X-Lannovel-Content-Encoding response header.
                    boolean compressed = "gzip".equals(Collections.unmodifiableMap(exception.response.raw.headers.values)
                            .get("X-Lannovel-Content-Encoding"));
                    // The error body is cast to String and turned into bytes with the platform
                    // default charset; the decrypted text replaces it in place.
                    String decrypted = EncryptionHelper.decryptBytes(((String) exception.response.body).getBytes(), compressed);
                    exception.response.body = decrypted;
                } catch (Exception ignored) {
                }
            }
            if (callback != null) {
                callback.onFailure(exception);
            }
        }
    };
    /**
     * This field initialiser runs before the constructor body, so LannovelNetwork must already have
     * its context.
     */
    private NetworkManager networkManager = LannovelNetwork.getNetworkManager();

    private LannovelRequest(Builder builder) {
        // The three Builder flags are ORed, so setting any one of them has the same effect.
        logEnabled = builder.logEnabled || builder.log || builder.enableLog;

        Request.Builder requestBuilder = builder.requestBuilder;
        // The binding becomes the underlying request's tag, linking it back to this object and to
        // the caller's tag.
        binding = new RequestBinding(builder.tag, this);
        requestBuilder.tag = binding;
        // This first build only supplies the URL and existing headers that the context merge below
        // reads.
        Request request = requestBuilder.build();

        // Appending context params swaps builder.requestBuilder for a new builder with the
        // extended URL, so the header additions and the final build below use that builder.
        if (builder.addContextParams && LannovelNetwork.getContext().getParams() != null) {
            Request.Builder paramsBuilder = request.newBuilder();
            paramsBuilder.url = SignatureUtils.appendParams(request.url, LannovelNetwork.getContext().getParams());
            builder.requestBuilder = paramsBuilder;
        }

        if (builder.addContextHeaders && LannovelNetwork.getContext().getHeaders() != null) {
            for (Map.Entry<String, String> header : LannovelNetwork.getContext().getHeaders().entrySet()) {
                // A header already on the request wins: a context header with the same key, such
                // as Accept, is skipped.
                if (Collections.unmodifiableMap(request.headers.values).containsKey(header.getKey())) continue;
                builder.requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }

        if (builder.syncContext) {
            LannovelNetwork.getContext();
        }

        this.request = builder.requestBuilder.build();

        LannovelNetwork.getContext();
        // Encryption is decided from the final URL, after the context params are appended.
        encrypted = EncryptionHelper.isEncryptedHost(this.request.url);
        Map extras = new HashMap();

        extras.put("url", this.request.url);
        extras.put("contentType", this.request.contentType);

        // compression

        LannovelNetwork.getContext();
        // compressed is final and fixed to false here, so encryptRequest and
        // DecryptResponseBodyConverter both receive false.
        compressed = false;

        if (encrypted) {
            try {
                if (!this.request.method.equals(Method.GET) && this.request.body != null) {
                    new String(this.request.body, "UTF-8");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (compressed) {
                builder.requestBuilder.addHeader("X-Lannovel-Accept-Encoding", "gzip");
            }

            // encryptRequest receives the whole Builder, and its result replaces the request built
            // above.
            this.request = EncryptionHelper.encryptRequest(builder, compressed);
        }

        if (logEnabled) {
            TokenManager.addAuthHeaders(this.request);
        }
    }

    public final <T> void execute(Callback<T> callback, ResponseBodyConverter<T> converter) {
        // The callback is stored for internalCallback, which is what the manager actually
        // receives.
        this.callback = callback;
        ResponseBodyConverter<T> converter1 = converter;

        if (encrypted) {
            // For encrypted hosts, the caller's converter is wrapped so response bodies are
            // decrypted before conversion.
            converter1 = new DecryptResponseBodyConverter(converter, compressed);
        }

        networkManager.enqueue(request, internalCallback, converter1);
    }

    public final void cancel() {
        // Repeat calls do nothing; after the first call, callback is null, so a response that
        // still arrives is not delivered.
        if (cancelled) {
            return;
        }
        networkManager.cancel(request);
        cancelled = true;
        // clean up this strong reference
        callback = null;
    }

    public static class Builder {
        /**
         * One flag under three names: a request with it set is sent with the QDP auth headers
         * and held while a token is being fetched.
         */
        public boolean logEnabled;
        public boolean log;
        public boolean enableLog;
        public boolean addContextHeaders;
        /**
         * Public and changed in place by each setter; the constructor may replace it when context
         * params are appended.
         */
        public Request.Builder requestBuilder = new Request.Builder();
        private Object tag;
        private boolean addContextParams;
        private boolean syncContext = true;

        public final Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public final Builder addContextHeaders(boolean addContextHeaders) {
            this.addContextHeaders = addContextHeaders;
            return this;
        }

        public final Builder setMethod(Method method) {
            requestBuilder.method = method;
            return this;
        }

        public final Builder setUrl(String url) {
            requestBuilder.url = url;
            return this;
        }

        public final Builder setHeaders(Map<String, String> headers) {
            // Null headers are ignored; otherwise each entry is added to the request builder.
            if (headers == null) {
                return this;
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            return this;
        }

        public final <T> Builder setBody(T body, RequestBodyConverter<T> converter) {
            requestBuilder.setBody(body, converter);
            return this;
        }

        public final Builder setContentType(String contentType) {
            requestBuilder.contentType = contentType;
            return this;
        }

        public final LannovelRequest build() {
            return new LannovelRequest(this);
        }
    }

    /**
     * Tag set on the underlying request. It holds the caller's tag and the owning LannovelRequest.
     */
    static final class RequestBinding {
        Object owner;
        private Object tag;

        private RequestBinding(Object tag, Object owner) {
            this.tag = tag;
            this.owner = owner;
        }
    }
}
