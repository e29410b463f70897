/*
 * Token-based payment calls for a recharge: rechargePay submits a payment and checkPayResult
 * queries its outcome. Each serializes its request with toJson, runs the Retrofit call on the IO
 * scheduler and reports to an HttpCallBack on the Android main thread. The two use different
 * success codes, so the same reply code can succeed in one and fail in the other. No fields are
 * kept, so the methods share no state.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckPayResult;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargePay;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值支付
 */
public class RechargePayModelImpl {


    /**
     * 充值支付
     *
     * @param token    token值
     * @param pay      充值支付参数
     * @param callBack 回调函数
     */
    public Subscription rechargePay(String token, RQRechargePay pay, final HttpCallBack<ResultSussDataObj<RechargePay>> callBack) {
        // The token and the JSON body both go to the token-taking rechargePay service call; a null
        // pay object throws here before any request is made.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargePay(token, pay.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargePay>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargePay> obj) {
                        if (obj != null) {
                            // Only 1000000 counts as success for a payment submission.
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

    /**
     * Queries the payment result. The callback uses the raw ResultSussDataObj type, so the data it
     * carries has no generic type.
     */
    public Subscription checkPayResult(String token, RQRechargeCheckPayResult result, final HttpCallBack<ResultSussDataObj> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCheckPayResult(token, result.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, including non-2xx HTTP statuses, give an empty code,
                        // as does a null body below.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj obj) {
                        if (obj != null) {
                            // 支付结果查询以 1000019 / 1000020 作为成功返回
                            if ("1000019".equals(obj.getSuccess()) || "1000020".equals(obj.getSuccess())) {
                                callBack.onSuccess(obj);
                            } else {
                                // A reply of 1000000, which rechargePay accepts, ends up here with
                                // its code and message.
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }

                    }
                });

    }
}
