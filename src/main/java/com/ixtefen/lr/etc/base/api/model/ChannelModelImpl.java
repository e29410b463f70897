/*
 * Sends a channel application to the server and reports the outcome to an HttpCallBack. The
 * RQAddChannel object is turned into JSON and sent as the data query parameter together with the
 * token. The call runs on the IO scheduler and the callback runs on the Android main thread. The
 * returned Subscription lets the caller unsubscribe from the pending request.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.request.RQAddChannel;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelModelImpl {
    public Subscription addChannel(String token, RQAddChannel data, final HttpCallBack<ResultSussDataObj> callBack) {
        Subscription subscription = RetrofitHelper.getRetrofit().create(RetrofitService.class).addChannel(token, data.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors carry no server code, so an empty code and a
                        // generic failure text are passed.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj obj) {
                        if (obj != null) {
                            // Only "1000000" counts as success. Any other code, for example
                            // "1000017", goes to onFailed with the server's own code and message.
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
        return subscription;
    }
}
