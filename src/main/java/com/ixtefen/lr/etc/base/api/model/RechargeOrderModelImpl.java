/*
 * Fetches recharge order information with a token. The order request is serialized with toJson and
 * sent through RetrofitService.rechargeOrder on the IO scheduler. The reply reaches the
 * HttpCallBack on the Android main thread.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeOrder;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值中心订单信息
 */
public class RechargeOrderModelImpl {


    /**
     * 充值中心订单信息
     *
     * @param token    token值
     * @param order    充值订单参数
     * @param callBack 回调函数
     */
    public Subscription rechargeOrder(String token, RQRechargeOrder order, final HttpCallBack<ResultSussDataObj<RechargeOrder>> callBack) {
        // A null order throws here, before any request is made. Unsubscribing the returned
        // Subscription stops the callbacks, for instance after the screen closes.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeOrder(token, order.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeOrder>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeOrder> obj) {
                        if (obj != null) {
                            // Only 1000000 is success, and any other code goes to onFailed with
                            // the server's message. Transport errors and null bodies give an empty
                            // code.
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
