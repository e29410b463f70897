/*
 * Produces the Retrofit service proxies behind the loaders. Each create call logs the target, then
 * builds a fresh OkHttpClient with 30-second connect, write and read timeouts and the
 * BaseInterceptor. It then builds a Retrofit bound to Config.BASE_URL with the fastjson converter
 * and the RxJava adapter. Each loader calls it once, when its singleton is built.
 */
package com.ixtefen.lr.etc.base.api;

import android.dy.Config;
import android.dy.util.LogUtil;

import com.ixtefen.lr.etc.base.api.http.BaseInterceptor;
import com.ixtefen.lr.etc.base.api.http.JsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the Retrofit services of the LoaderApi* classes on the backend address from Config.
 */
public class RetrofitApiUtil {
    private static final int DEFAULT_TIME_OUT = 30;//超时时间 s
    private static RetrofitApiUtil instance;

    public static RetrofitApiUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitApiUtil();
        }
        return instance;
    }

    /**
     * @param tag names the caller in the log
     */
    public <T> T create(Class<T> service, String tag) {
        // Config.BASE_URL is read at this moment, so the log shows the address this proxy stays
        // bound to.
        LogUtil.d(tag + ": " + service.getSimpleName() + " -> " + Config.BASE_URL);
        // A new client per call means each proxy has its own connection pool and dispatcher;
        // services share none of them.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new BaseInterceptor())
                .build();
        // Retrofit throws IllegalArgumentException if the base URL has a path that does not end
        // with "/".
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
