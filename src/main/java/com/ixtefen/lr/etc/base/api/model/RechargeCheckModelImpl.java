/*
 * Wraps two recharge requests, the card check and the order check. Each one sends a token plus
 * JSON data on the IO scheduler and passes the reply to an HttpCallBack on the Android main
 * thread. They differ in which server codes count as success. The card check accepts only
 * "1000000". The order check accepts any of "1000017", "1000030" or "1000031" and treats "1000000"
 * as a failure.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCardCheck;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheck;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCardCheck;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheck;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeCheckModelImpl {
    /**
     * Calls the card-check endpoint. Null replies and transport errors both become onFailed with
     * an empty code.
     */
    public Subscription rechargeCardCheck(String token, RQRechargeCardCheck data, final HttpCallBack<ResultSussDataObj<RechargeCardCheck>> callBack) {
        Subscription subscription = RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCardCheck(token, data.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeCardCheck>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeCardCheck> obj) {
                        if (obj != null) {
                            // For example, code "1000000" goes to onSuccess, while "1000017" goes
                            // to onFailed with that code.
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

    /**
     * Calls the two-argument rechargeCheck on RetrofitService, the checkOrder endpoint that takes
     * a token, not the single-argument detection endpoint.
     */
    public Subscription rechargeCheck(String token, RQRechargeCheck data, final HttpCallBack<ResultSussDataObj<RechargeCheck>> callBack) {
        Subscription subscription = RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCheck(token, data.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeCheck>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeCheck> obj) {
                        // A null reply is reported and the method returns before any getSuccess
                        // call, so the code checks below never see null.
                        if (obj == null) {
                            callBack.onFailed("", "网络请求失败");
                            return;
                        }
                        // The single | evaluates all three equals calls, but the outcome is the
                        // same as with ||. For example, "1000030" reaches onSuccess, while
                        // "1000000" goes to onFailed with its code and msg.
                        if ("1000017".equals(obj.getSuccess()) | "1000030".equals(obj.getSuccess()) | "1000031".equals(obj.getSuccess()))
                            callBack.onSuccess(obj);
                        else
                            callBack.onFailed(obj.getSuccess(), obj.getMsg());
                    }
                });
        return subscription;
    }

}
