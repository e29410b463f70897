/*
 * Sends the card activation steps to RetrofitService, each as the token plus the request bean's
 * toJson, and funnels every reply through send. send subscribes at once, runs the call on the io
 * scheduler, and calls onSuccess or onFailed on the main thread according to the reply's success
 * code. Unsubscribing the returned Subscription stops further callbacks. The class holds no state
 * and leaves the order of steps to callers, which chain them from their callbacks.
 */
package com.ixtefen.lr.etc.base.api.model;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.http.RetrofitHelper;
import com.ixtefen.lr.etc.base.api.http.RetrofitService;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.Activate;
import com.ixtefen.lr.etc.business.bean2.bean.ActivateInstruction;
import com.ixtefen.lr.etc.business.bean2.request.ActivateConfirm;
import com.ixtefen.lr.etc.business.bean2.request.ChargeConfirm;
import com.ixtefen.lr.etc.business.bean2.request.ChargeRequest;
import com.ixtefen.lr.etc.business.bean2.request.RQCardCheck;
import com.ixtefen.lr.etc.business.bean2.request.WriteInstruction;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Card activation: card check, the write commands for the files 0015 / 0016 / 000E, the
 * activation confirm and the activation charge. Results reach HttpCallBack on the main thread.
 */
public class WriteInstructionModelImpl {

    /**
     * 读卡检测：该卡是否本公司的卡
     */
    public Subscription checkCard(String token, RQCardCheck data, HttpCallBack<ResultSussDataObj> callBack) {
        // Only "1000000" counts as success here; any other code, even in a well-formed reply, goes
        // to onFailed.
        return send(service().cardCheckRequest(token, data.toJson()), callBack, "1000000");
    }

    /**
     * 0015文件（车辆信息）写卡指令
     */
    public Subscription write15Instruction(String token, WriteInstruction data, HttpCallBack<ResultSussDataObj<ActivateInstruction>> callBack) {
        return send(service().postCardInstructions(token, data.toJson()), callBack, "1000000");
    }

    /**
     * 0016文件（持卡人信息）写卡指令
     */
    public Subscription write16Instruction(String token, WriteInstruction data, HttpCallBack<ResultSussDataObj<ActivateInstruction>> callBack) {
        return send(service().postUserInstructions(token, data.toJson()), callBack, "1000000");
    }

    /**
     * 000E文件（企业信息）写卡指令
     */
    public Subscription write0eInstruction(String token, WriteInstruction data, HttpCallBack<ResultSussDataObj<ActivateInstruction>> callBack) {
        return send(service().postAffiliateInstructions(token, data.toJson()), callBack, "1000000");
    }

    /**
     * 确认写卡（激活）
     */
    public Subscription confirmActivate(String token, ActivateConfirm data, HttpCallBack<ResultSussDataObj<Activate>> callBack) {
        return send(service().postActivateConfirm(token, data.toJson()), callBack, "1000000");
    }

    /**
     * 激活充值请求; 1030052 means there is nothing to write and is passed on as success too.
     */
    public Subscription activateChargeRequest(String token, ChargeRequest data, HttpCallBack<ResultSussDataObj<ActivateInstruction>> callBack) {
        // Both accepted codes reach onSuccess, so the callback must read getSuccess() to tell
        // "1030052" apart from "1000000".
        return send(service().activateChargeRequest(token, data.toJson()), callBack, "1000000", "1030052");
    }

    /**
     * 激活充值确认
     */
    public Subscription activateChargeConfirm(String token, ChargeConfirm data, HttpCallBack<ResultSussDataObj<Activate>> callBack) {
        return send(service().activateChargeConfirm(token, data.toJson()), callBack, "1000000");
    }

    private RetrofitService service() {
        // Creates a new service proxy on every call, using whatever RetrofitHelper.getRetrofit
        // returns at that moment.
        return RetrofitHelper.getRetrofit().create(RetrofitService.class);
    }

    /**
     * The listed codes go to onSuccess, any other code to onFailed with the server's code and
     * message; transport errors give onFailed("", "网络请求失败").
     */
    private <T extends ResultSussDataObj> Subscription send(Observable<T> observable, final HttpCallBack<T> callBack, String... successCodes) {
        // contains compares with String.equals, so a reply whose code is null matches nothing and
        // goes to onFailed with a null code.
        final List<String> codes = Arrays.asList(successCodes);
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error before a reply arrives ends here, including one from the
                        // converter. The callback gets only an empty code and a fixed message, not
                        // the exception.
                        callBack.onFailed("", "网络请求失败");
                    }

                    @Override
                    public void onNext(T obj) {
                        // An empty body can arrive here as null, and it is reported the same way
                        // as a transport error.
                        if (obj != null) {
                            if (codes.contains(obj.getSuccess())) {
                                callBack.onSuccess(obj);
                            } else {
                                // For example, a reply with code "1030052" to checkCard ends here
                                // with that code and the server's msg, while the same reply to
                                // activateChargeRequest goes to onSuccess.
                                callBack.onFailed(obj.getSuccess(), obj.getMsg());
                            }
                        } else {
                            callBack.onFailed("", "网络请求失败");
                        }
                    }
                });
    }
}
