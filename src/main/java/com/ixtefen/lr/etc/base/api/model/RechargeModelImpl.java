/*
 * Wraps the recharge server calls. Each public method serializes its request object with toJson
 * and passes it, with a token in some overloads, to the matching RetrofitService call. That call
 * runs on the IO scheduler and reports to an HttpCallBack on the Android main thread. Each method
 * compares the response's success code with one or two accepted codes; other codes reach onFailed
 * with the server's code and message. Transport errors and null bodies reach onFailed with an
 * empty code. No fields are kept, so calls share no state, and each returns its Subscription for
 * cancelling.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.AccountBalance;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeCheckRequest;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeFix;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeOrder;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.bean.RechargeRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQAccountBalance;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckPayResult;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeConfirm;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeFix;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeOrder;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargePay;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeRequest;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值相关
 */
public class RechargeModelImpl {


    /**
     * 充值发起请求
     *
     * @param token    token值
     * @param request  充值请求参数
     * @param callBack 回调函数
     */
    public Subscription rechargeRequest(String token, RQRechargeRequest request, final HttpCallBack<ResultSussDataObj<RechargeRequest>> callBack) {
        // toJson runs before the call is built, so a null request throws here instead of reaching
        // the callback. subscribeOn keeps the HTTP work off the main thread and observeOn moves
        // the callback onto it, so callers may touch views in onSuccess and onFailed.
        // Unsubscribing the returned Subscription, for example when the screen closes, stops those
        // callbacks.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeRequest(token, request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeRequest>>() {


                    // Left empty because the result is already reported from onNext or onError;
                    // completion adds nothing.
                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so timeouts, connection errors, non-2xx HTTP
                        // statuses and response parsing failures all surface as an empty code with
                        // the fixed failure text, the same as a null body.
                        callBack.onFailed("", "网络请求失败");
                    }

                    // Retrofit delivers the single parsed body here, and success is decided from
                    // its success field rather than from the HTTP status.
                    @Override
                    public void onNext(ResultSussDataObj<RechargeRequest> obj) {
                        // The null check comes before getSuccess is read; a missing body is
                        // reported in the else branch like a network failure.
                        if (obj != null) {
                            // Two codes count as success here, 1000000 and 1030010. For example, a
                            // reply with success "1030010" goes to onSuccess, while "1030011" goes
                            // to onFailed with that code and the server's msg. equals is called on
                            // the literals, so a null success code lands in onFailed without
                            // throwing.
                            if ("1000000".equals(obj.getSuccess()) || "1030010".equals(obj.getSuccess())) {
                                // The whole response object is passed on, not only its data, so
                                // the caller can still read which accepted code it got.
                                callBack.onSuccess(obj);
                            } else {
                                // The server's own code and message are forwarded unchanged, so
                                // the caller can branch on the code or show msg directly.
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }

                    }
                });

    }


    /**
     * 充值确认
     *
     * @param token    token值
     * @param confirm  充值确认参数
     * @param callBack 回调函数
     */
    public Subscription rechargeConfirm(String token, RQRechargeConfirm confirm, final HttpCallBack<ResultSussDataObj<RechargeConfirm>> callBack) {
        // Same thread and subscription rules as rechargeRequest; this overload sends the token
        // with the confirm JSON through the token-taking rechargeConfirm service method.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeConfirm(token, confirm.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeConfirm>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeConfirm> obj) {
                        if (obj != null) {
                            // Besides 1000000, 1030023 counts as success here. The tokenless
                            // rechargeConfirm overload further down accepts only 1000000, so the
                            // same server reply can succeed through one overload and fail through
                            // the other.
                            if ("1000000".equals(obj.getSuccess()) || "1030023".equals(obj.getSuccess())) {
                                callBack.onSuccess(obj);
                            } else {
                                // Any code other than the two accepted ones is forwarded with the
                                // server's msg.
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }

                    }
                });

    }

    /**
     * Sends the fix request with a token through the token-taking rechargeFix service method; the
     * tokenless overload below accepts the same two codes.
     */
    public Subscription rechargeFix(String token, RQRechargeFix fix, final HttpCallBack<ResultSussDataObj<RechargeFix>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeFix(token, fix.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeFix>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeFix> obj) {
                        if (obj != null) {
                            // Accepts 1000000 and 1030026. For instance, a reply of "1030026"
                            // reaches onSuccess, while "1030010", which rechargeRequest accepts,
                            // reaches onFailed.
                            if ("1000000".equals(obj.getSuccess()) || "1030026".equals(obj.getSuccess())) {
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
     * Asks for the card account balance without a token through the service's
     * getCardAccountBalance call; only 1000000 counts as success.
     */
    public Subscription getAccountBalance(RQAccountBalance balance, final HttpCallBack<ResultSussDataObj<AccountBalance>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).getCardAccountBalance(balance.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<AccountBalance>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<AccountBalance> obj) {
                        if (obj != null) {
                            // Every other code, including the extra codes the recharge calls
                            // accept, is passed to onFailed with the server's message.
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
     * Posts the check JSON to the service's rechargeCheck call without a token; like
     * rechargeRequest, it accepts 1000000 and 1030010.
     */
    public Subscription rechargeCheck(RQRechargeCheckRequest request, final HttpCallBack<ResultSussDataObj<RechargeCheckRequest>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCheck(request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeCheckRequest>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeCheckRequest> obj) {
                        if (obj != null) {
                            if ("1000000".equals(obj.getSuccess()) || "1030010".equals(obj.getSuccess())) {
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
     * Has the same request and response types and the same two accepted codes as rechargeCheck,
     * but it calls the separate rechargeCheckRequest service method.
     */
    public Subscription rechargeCheckRequest(RQRechargeCheckRequest request, final HttpCallBack<ResultSussDataObj<RechargeCheckRequest>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCheckRequest(request.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeCheckRequest>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeCheckRequest> obj) {
                        if (obj != null) {
                            if ("1000000".equals(obj.getSuccess()) || "1030010".equals(obj.getSuccess())) {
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
     * Tokenless overload of rechargeConfirm that calls the one-argument service method and treats
     * only 1000000 as success. A 1030023 reply, which the token overload accepts, goes to onFailed
     * here.
     */
    public Subscription rechargeConfirm(RQRechargeConfirm confirm, final HttpCallBack<ResultSussDataObj<RechargeConfirm>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeConfirm(confirm.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeConfirm>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeConfirm> obj) {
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

    /**
     * Tokenless overload of rechargeFix that uses the one-argument service method; it accepts the
     * same codes, 1000000 and 1030026, as the token version.
     */
    public Subscription rechargeFix(RQRechargeFix fix, final HttpCallBack<ResultSussDataObj<RechargeFix>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeFix(fix.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj<RechargeFix>>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj<RechargeFix> obj) {
                        if (obj != null) {
                            if ("1000000".equals(obj.getSuccess()) || "1030026".equals(obj.getSuccess())) {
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
     * Fetches recharge order data without a token; only 1000000 is success, so callers must handle
     * every other code in onFailed.
     */
    public Subscription rechargeOrder(RQRechargeOrder order, final HttpCallBack<ResultSussDataObj<RechargeOrder>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeOrder(order.toJson())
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
     * Submits the payment JSON without a token; only 1000000 reaches onSuccess, and any other code
     * goes to onFailed.
     */
    public Subscription rechargePay(RQRechargePay pay, final HttpCallBack<ResultSussDataObj<RechargePay>> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargePay(pay.toJson())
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
     * Checks a payment result. The callback is typed with the raw ResultSussDataObj, so the data
     * it carries has no generic type.
     */
    public Subscription checkPayResult(RQRechargeCheckPayResult result, final HttpCallBack<ResultSussDataObj> callBack) {
        return RetrofitHelper.getRetrofit().create(RetrofitService.class).rechargeCheckPayResult(result.toJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSussDataObj>() {


                    @Override
                    public void onCompleted() {
                    }


                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(ResultSussDataObj obj) {
                        if (obj != null) {
                            // 支付结果查询以 1000019 / 1000020 作为成功返回
                            if ("1000019".equals(obj.getSuccess()) || "1000020".equals(obj.getSuccess())) {
                                callBack.onSuccess(obj);
                            } else {
                                // Any other code is passed on with the server's message, including
                                // 1000000, which the other methods in this class accept.
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }

                    }
                });

    }
}
