/*
 * Uploads a log file as one multipart form part through RetrofitService.uploadLog on the IO
 * scheduler, then reports to an HttpCallBack on the Android main thread. Only success code 1000000
 * reaches onSuccess.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadLogImpl {
    public Subscription uploadLog(File file, final HttpCallBack<ResultSussDataObj> callBack) {
        // The file is wrapped as the request body with type multipart/form-data. file must be
        // non-null because its name is read on the next line.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part goes under the form field "file", with the local file name as its filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).uploadLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cause is dropped, so every error reaches the caller as an empty code
                        // and the fixed failure text.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj obj) {
                        if (obj != null) {
                            if ("1000000".equals(obj.getSuccess())) {
                                callBack.onSuccess(obj);
                            } else {
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }

                    }
                });
    }
}
