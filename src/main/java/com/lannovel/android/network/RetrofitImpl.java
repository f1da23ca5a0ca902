package com.lannovel.android.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Url;

final class RetrofitImpl {

    private OkHttpClient client;
    private PassThroughInterceptor interceptor;


    public RetrofitImpl() {

        this.client = new OkHttpClient();
        interceptor = new PassThroughInterceptor();
        // Added as an application interceptor, it forwards every request unchanged.
        client.interceptors().add(interceptor);
    }


    final class PassThroughInterceptor implements Interceptor {
        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    interface General {
        @GET
        Call<byte[]> getData(@Url String url);
    }

}
