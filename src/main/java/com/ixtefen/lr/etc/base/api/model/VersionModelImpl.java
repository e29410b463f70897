/*
 * Asks the backend whether a newer app version exists. The version code, package name and name go
 * into a Version request, which is posted as JSON with no token through the Retrofit instance from
 * RetrofitHelper.getRetrofit(), and the result is reported to an HttpCallBack on the Android main
 * thread.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.VersionUpdate;
import com.ixtefen.lr.etc.business.bean2.request.Version;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionModelImpl {

    public Subscription checkVersion(int code, String packageName, String name, final HttpCallBack<ResultSussDataObj<VersionUpdate>> callBack) {
        Version request = new Version();
        request.setCode(code);
        request.setPackageName(packageName);
        request.setName(name);
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .checkVersion(request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<VersionUpdate>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        // A thrown error ends as an empty code with the fixed message, the same as
                        // a null body.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<VersionUpdate> res) {
                        if (res != null) {
                            // Both 1000000 and 1000012 reach onSuccess, so the caller tells them
                            // apart by getSuccess(). Any other code reaches onFailed with an empty
                            // code and only the server message.
                            if ("1000000".equals(res.getSuccess()) || "1000012".equals(res.getSuccess()))
                                callBack.onSuccess(res);
                            else
                                callBack.onFailed("", res.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }
}
