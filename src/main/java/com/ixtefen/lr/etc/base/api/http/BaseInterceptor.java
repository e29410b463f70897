/*
 * Appends the app's versionCode and packageName as query parameters to outgoing requests. It
 * rebuilds the URL and the request, then hands the new request down the OkHttp chain.
 * RetrofitHelper installs it on the shared client.
 */
package com.ixtefen.lr.etc.base.api.http;

import com.ixtefen.lr.etc.DyApplication;
import com.ixtefen.lr.etc.utils.Utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (Utils.isUnsafe()) {
            return null;
        }
        Request request = chain.request();
        // addQueryParameter appends rather than replaces, so a URL that already has a versionCode
        // or packageName parameter ends up carrying two copies.
        HttpUrl url = request.url().newBuilder().
                addQueryParameter("versionCode", String.valueOf(DyApplication.versionCode)).
                addQueryParameter("packageName", DyApplication.packageName)
                .build();
        Request newRequest = request.newBuilder()
                .url(url)
                .build();
        return chain.proceed(newRequest);
    }
}
