/*
 * Fetches the journey records for a payment card. The RQJourneys object is turned into JSON and
 * sent as the data parameter, with no token. The call runs on the IO scheduler, and the list of
 * Journey results is handed to the callback on the Android main thread.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Journey;
import com.ixtefen.lr.etc.business.bean2.request.RQJourneys;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JourneyModelImpl {
    /**
     * The Subscription is returned as soon as the request is scheduled. The callback fires later,
     * once the reply arrives.
     */
    public Subscription getJourneys(RQJourneys data, final HttpCallBack<ResultSussDataObj<List<Journey>>> callBack) {
        Subscription subscription = RetrofitHelper.getRetrofit().create(RetrofitService.class).getJourneys(data.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<List<Journey>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures give onFailed an empty code, which is how
                        // callers can tell them apart from server-side rejections.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<List<Journey>> obj) {
                        if (obj != null) {
                            // A reply counts as success only when its code is exactly "1000000".
                            // For other codes the server's code and msg are forwarded unchanged.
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
