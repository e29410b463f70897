/*
 * Wraps the OBU endpoints the same way as the other loaders. Form maps, or a multipart body for
 * the photo, go to the ApiObu proxy, and the replies come back through observe on the main thread.
 * Unlike the card loader, most replies here are parsed straight into their own beans rather than a
 * ResultSussDataObj wrapper; only replaceObuInfo uses the wrapper.
 */
package com.ixtefen.lr.etc.base.api;


import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.obu.CarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.CarPicUploadBean;
import com.ixtefen.lr.etc.bean.obu.FileUploadBean;
import com.ixtefen.lr.etc.bean.obu.ObuCarDecryptBean;
import com.ixtefen.lr.etc.bean.obu.ReplaceBean;
import com.ixtefen.lr.etc.bean.obu.WriteCarInfoBean;
import com.ixtefen.lr.etc.bean.obu.WriteObuInfoBean;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Loader for the OBU issue, activation and replacement calls. The callers put the token into the
 * maps themselves.
 */
public class LoaderApi4Obu extends ObjectLoader {
    /**
     * Shared lazily created instance, returned by getInstance.
     */
    private static LoaderApi4Obu loader;
    private ApiObu rApi = RetrofitApiUtil.getInstance().create(ApiObu.class, "请求");

    public static LoaderApi4Obu getInstance() {
        if (loader == null) {
            loader = new LoaderApi4Obu();
        }
        return loader;
    }

    interface ApiObu {
        //车辆信息解密（激活前核对车辆）
        @FormUrlEncoded
        @POST("phone/obu/carDecrypt")
        Observable<CarDecryptBean> carDecrypt(@FieldMap HashMap<String, Object> map);

        //仅解密车辆信息
        @FormUrlEncoded
        @POST("phone/obu/carJustDecrypt")
        Observable<ObuCarDecryptBean> carJustDecrypt(@FieldMap HashMap<String, Object> map);

        //上传激活照片文件
        @POST("phone/obu/fileUpload")
        Observable<FileUploadBean> fileUpload(@Body RequestBody body);

        //提交车辆照片信息（生成激活订单）
        @FormUrlEncoded
        @POST("phone/obu/picUpload")
        Observable<CarPicUploadBean> picUpload(@FieldMap HashMap<String, Object> map);

        //激活指令
        @FormUrlEncoded
        @POST("phone/obu/obuActivate")
        Observable<WriteCarInfoBean> obuActivate(@FieldMap HashMap<String, Object> map);

        //写车辆信息指令
        @FormUrlEncoded
        @POST("phone/obu/writeCarInfo")
        Observable<WriteCarInfoBean> writeCarInfo(@FieldMap HashMap<String, Object> map);

        //写系统信息指令
        @FormUrlEncoded
        @POST("phone/obu/writeSysInfo")
        Observable<WriteCarInfoBean> writeSysInfo(@FieldMap HashMap<String, Object> map);

        //发行确认
        @FormUrlEncoded
        @POST("phone/obu/writeOBUInfo")
        Observable<WriteObuInfoBean> writeOBUInfo(@FieldMap HashMap<String, Object> map);

        //更换OBU
        @FormUrlEncoded
        @POST("phone/obu/replaceObuInfo")
        Observable<ResultSussDataObj<ReplaceBean>> replaceObuInfo(@FieldMap HashMap<String, Object> map);
    }

    /**
     * The reply is parsed directly into CarDecryptBean, so any status fields are on that bean
     * itself.
     */
    public Observable<CarDecryptBean> carDecrypt(HashMap<String, Object> map) {
        return observe(rApi.carDecrypt(map));
    }

    public Observable<ObuCarDecryptBean> carJustDecrypt(HashMap<String, Object> map) {
        return observe(rApi.carJustDecrypt(map));
    }

    /**
     * Sends the picture as the multipart part "file" together with the token.
     */
    public Observable<FileUploadBean> fileUpload(String token, String filePath) {
        // The path is not checked here. A missing file fails only when OkHttp reads the body while
        // sending, and that arrives as onError of the returned observable.
        File file = new File(filePath);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("token", token)
                .build();
        return observe(rApi.fileUpload(body));
    }

    public Observable<CarPicUploadBean> picUpload(HashMap<String, Object> map) {
        return observe(rApi.picUpload(map));
    }

    /**
     * obuActivate, writeCarInfo and writeSysInfo all answer with WriteCarInfoBean, so one bean
     * type carries all three command replies.
     */
    public Observable<WriteCarInfoBean> obuActivate(HashMap<String, Object> map) {
        return observe(rApi.obuActivate(map));
    }

    public Observable<WriteCarInfoBean> writeCarInfo(HashMap<String, Object> map) {
        return observe(rApi.writeCarInfo(map));
    }

    public Observable<WriteCarInfoBean> writeSysInfo(HashMap<String, Object> map) {
        return observe(rApi.writeSysInfo(map));
    }

    public Observable<WriteObuInfoBean> writeOBUInfo(HashMap<String, Object> map) {
        return observe(rApi.writeOBUInfo(map));
    }

    /**
     * This is the only OBU call whose reply is wrapped in ResultSussDataObj; read the ReplaceBean
     * from its data.
     */
    public Observable<ResultSussDataObj<ReplaceBean>> replaceObuInfo(HashMap<String, Object> map) {
        return observe(rApi.replaceObuInfo(map));
    }
}
