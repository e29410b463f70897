/*
 * Retrofit interface whose methods each issue a GET and return the raw ResponseBody in a Call.
 * Files come either from fixed upload folders relative to the base URL or from a full URL passed
 * in by the caller.
 */
package com.ixtefen.lr.etc.base.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadRetrofit {

    @GET("Uploads/policy/{fileName}")
    Call<ResponseBody> downPolicy(@Path("fileName") String fileName);
    /**
     * 下载文件
     */
    @GET("/resource/example.zip")
    Call<ResponseBody> downloadFileWithFixedUrl();

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 下载文件(动态Url)
     */
    @Streaming//大文件时要加不然会OOM
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    //我们的软件在服务器上的位置
    @GET("Uploads/software/{fileName}")
    Call<ResponseBody> downWare(@Path("fileName") String fileName);

    @GET("Uploads/{folder}/{file}")
    public Call<ResponseBody> downUploads(@Path("folder") String folder, @Path("file") String file);
}
