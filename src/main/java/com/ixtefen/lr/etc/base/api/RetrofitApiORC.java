package com.ixtefen.lr.etc.base.api;

import android.dy.Config;

import com.ixtefen.lr.etc.base.api.http.JsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retrofit client of the recognition (OCR) services. Requests go to the server last given to
 * setUrlName, or to Config.BAIDU_OCR_URL when none was given; the server is picked per request,
 * so a change applies to services created before it.
 */
public class RetrofitApiORC {
    private static final int DEFAULT_TIME_OUT = 30;//超时时间 s
    private static final RetrofitApiORC INSTANCE = new RetrofitApiORC();
    /**
     * Volatile because OkHttp threads read it while the main thread may set it.
     */
    private volatile String urlName;

    public static RetrofitApiORC getInstance() {
        return INSTANCE;
    }

    /**
     * Base URL (ending with "/") of the recognition server used by the following requests.
     */
    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public <T> T create(Class<T> service) {
        // Each create builds its own client and interceptor; they are not shared between services.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new BaseUrlInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(Config.BAIDU_OCR_URL)
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Moves each request from the base it was built on to the current server.
     */
    private class BaseUrlInterceptor implements Interceptor {
        /**
         * Must match the base URL the Retrofit instance is built on, so that this prefix can be
         * cut off every request path.
         */
        private final HttpUrl builtBase = HttpUrl.get(Config.BAIDU_OCR_URL);

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = HttpUrl.get(urlName != null ? urlName : Config.BAIDU_OCR_URL);
            HttpUrl url = request.url();
            String relative = url.encodedPath().substring(builtBase.encodedPath().length());
            // Scheme, host and port come from the target; the original query is kept.
            HttpUrl newUrl = target.newBuilder()
                    .addEncodedPathSegments(relative)
                    .encodedQuery(url.encodedQuery())
                    .build();
            return chain.proceed(request.newBuilder().url(newUrl).build());
        }
    }
}
