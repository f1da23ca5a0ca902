/*
 * Sets up a Retrofit service that fetches any URL with GET and returns the raw response bytes. The
 * constructor builds one OkHttpClient, adds a pass-through interceptor, and points Retrofit at the
 * host-overridden base URL with a converter that handles only byte[] results. Callers use getData
 * on the general field, where a relative @Url resolves against that base.
 */
package com.lannovel.android.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Call;
import retrofit.Converter;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Url;

final class RetrofitImpl {

    private OkHttpClient client;
    private PassThroughInterceptor interceptor;
    /**
     * Relative URLs given to getData resolve against the services host.
     */
    General general;


    public RetrofitImpl() {

        this.client = new OkHttpClient();
        interceptor = new PassThroughInterceptor();
        // The interceptor is added before Retrofit receives the client, so every call made through
        // the service passes through it.
        client.interceptors().add(interceptor);
        general = new Retrofit.Builder()
                .baseUrl(HostOverride.apply("https://api.services.example/"))
                .client(client)
                .addConverterFactory(new BytesConverterFactory())
                .build()
                .create(General.class);
    }

    /**
     * Hands a response body on as its bytes.
     */
    static final class BytesConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            // Returning null declines types other than byte[]. Since this is the only factory
            // registered, a service method with another return type fails when Retrofit creates
            // it.
            if (type != byte[].class) {
                return null;
            }
            return new Converter<ResponseBody, byte[]>() {
                @Override
                public byte[] convert(ResponseBody body) throws IOException {
                    // Reads the whole body into memory at once.
                    return body.bytes();
                }
            };
        }
    }


    final class PassThroughInterceptor implements Interceptor {
        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
            // Forwards the request unchanged and returns the network's response as is.
            return chain.proceed(chain.request());
        }
    }

    interface General {
        @GET
        Call<byte[]> getData(@Url String url);
    }

}
