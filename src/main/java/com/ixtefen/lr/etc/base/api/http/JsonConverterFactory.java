/*
 * Lets Retrofit parse response bodies and serialize @Body arguments with fastjson. The response
 * converter reads the whole body as a string and parses it into the full declared type, generic
 * arguments included, so wrappers such as ResultSussDataObj<T> get their data bound to T. Form and
 * query maps do not pass through it.
 */
package com.ixtefen.lr.etc.base.api.http;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter backed by fastjson: response bodies are parsed into the declared (generic)
 * type, request bodies are sent as JSON.
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // The factory never returns null, so Retrofit uses this converter for every response type
        // and never falls back to a converter added after it.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory and decodes it with the content
                    // type's charset, or UTF-8 when none is given. A parse error propagates and
                    // reaches the subscriber as onError.
                    return JSON.parseObject(value.string(), type);
                } finally {
                    // Closing in finally releases the connection even when parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Retrofit's built-in converter handles @Body values that are already a
                // RequestBody, such as the multipart photo upload, before this one is asked.
                // Everything else is sent as UTF-8 JSON.
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value));
            }
        };
    }
}
