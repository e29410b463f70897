/*
 * Builds one shared Retrofit instance on first use and returns it on every later call; the model
 * classes call getRetrofit() and create RetrofitService from it. The client has 10-second connect,
 * write and read timeouts, retries on connection failure and runs BaseInterceptor on each request.
 * Replies are parsed by JsonConverterFactory, and calls return RxJava Observables.
 */
package com.ixtefen.lr.etc.base.api.http;

import android.dy.Config;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelper {
    private static Retrofit retrofit;
    private static final int DEFAULT_TIME_OUT = 10;//超时时间 s

    /**
     * 实例化特定IP的retrofit
     */
    public static Retrofit getRetrofit() {
        // The outer null check skips the lock once the instance exists. The inner check stops a
        // thread that waited on the lock from building a second instance.
        if (retrofit == null) {
            synchronized (RetrofitHelper.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    builder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS).retryOnConnectionFailure(true);
                    builder.addInterceptor(new BaseInterceptor());
                    retrofit = new Retrofit.Builder()
                            .baseUrl(Config.BASE_URL)
                            .addConverterFactory(JsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(builder.build())
                            .build();
                }
            }
        }
        return retrofit;
    }
}
