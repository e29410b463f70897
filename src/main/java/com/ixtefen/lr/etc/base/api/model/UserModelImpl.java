/*
 * Sends a login request built from RQUser's JSON, with no token, through the Retrofit instance
 * from RetrofitHelper.getRetrofit(), and reports the result to an HttpCallBack on the Android main
 * thread. Only result code 1000000 reaches onSuccess; a server failure, a null body or a thrown
 * error all reach onFailed.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.User;
import com.ixtefen.lr.etc.business.bean2.request.RQUser;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModelImpl {

    public Subscription login(RQUser request, final HttpCallBack<ResultSussDataObj<User>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class)
                .login(request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<User>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override public void onNext(ResultSussDataObj<User> resultSussDataObj) {
                        if (resultSussDataObj != null) {
                            // On a server failure the code is replaced by an empty string, so the
                            // caller gets only the server message, unlike the activation calls,
                            // which pass the code as well.
                            if ("1000000".equals(resultSussDataObj.getSuccess()))
                                callBack.onSuccess(resultSussDataObj);
                            else
                                callBack.onFailed("", resultSussDataObj.getMsg());
                        } else
                            callBack.onFailed("", "网络请求失败");
                    }
                });
    }
}
