/*
 * Runs the two network calls of the annul flow and reports their results to a view. Each call
 * reads the stored user token and stops with an error if it is empty. Otherwise it adds the token
 * to the caller's map, shows a loading dialog and subscribes to the loader API. It hides the
 * dialog in both the success and the error callbacks before reporting. Every subscription goes
 * into one composite so onDestroy can drop the pending ones.
 */
package com.ixtefen.lr.etc.module.annul;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi2Card;
import com.ixtefen.lr.etc.bean.card.EtcInfoBean;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;

import java.util.HashMap;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AnnulModel implements AnnulPresenter.ControllerModel {

    private AnnulPresenter.ControllerView mView;
    /**
     * Holds each request's subscription so onDestroy can release them together.
     */
    private CompositeSubscription mSubscriptions;

    public AnnulModel(AnnulPresenter.ControllerView mView) {
        this.mView = mView;
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // clear() drops tracked subscriptions but leaves the composite usable; the subscribe calls
        // below are added to it.
        if (mSubscriptions != null) mSubscriptions.clear();
    }

    @Override
    public void checkCarInfo(HashMap<String, Object> map) {
        // An empty token ends the call before any dialog is shown, so that path needs no
        // loadingDialog(false).
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("未登录");
            return;
        }
        // The map passed in is changed in place, so a caller that reuses it will still see the
        // token entry.
        map.put("token", token);
        mView.loadingDialog(true);
        mSubscriptions.add(LoaderApi2Card.getInstance()
                .queryHostAndCarInfo(map)
                .subscribe(new Action1<ResultSussDataObj<EtcInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<EtcInfoBean> o) {
                        mView.loadingDialog(false);
                        // Only "1000000" counts as success, and "1102" gets its own message. Any
                        // other code, including null, falls through to the unknown-status error,
                        // because TextUtils.equals accepts null.
                        if (TextUtils.equals(o.getSuccess(), "1000000"))
                            mView.checkOk(o.getData());
                        else if (TextUtils.equals(o.getSuccess(), "1102"))
                            mView.requestError("该车牌未发行ETC");
                        else
                            mView.requestError("该车牌ETC状态未知");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable is not inspected; every failure gets the same fixed
                        // network message.
                        mView.loadingDialog(false);
                        mView.requestError("网络异常，检测车辆失败");
                    }
                }));
    }

    @Override
    public void annulEtcCard(HashMap<String, Object> map) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mView.requestError("未登录");
            return;
        }
        map.put("token", token);
        mView.loadingDialog(true);
        mSubscriptions.add(LoaderApi2Card.getInstance()
                .annulEtcCard(map)
                .subscribe(new Action1<ResultSussDataObj<EtcInfoBean>>() {
                    @Override
                    public void call(ResultSussDataObj<EtcInfoBean> obj) {
                        mView.loadingDialog(false);
                        // Any code other than "1000000" reports failure, with the server's msg in
                        // brackets.
                        if (TextUtils.equals(obj.getSuccess(), "1000000"))
                            mView.annulOk();
                        else
                            mView.requestError("注销失败(" + obj.getMsg() + ")");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadingDialog(false);
                        mView.requestError("网络异常，注销车辆失败");
                    }
                }));
    }
}
