/*
 * Sends invoice network requests through LoaderApi5Bussiness and reports each outcome to the view
 * through IInviceView. Each call reads the login token from personal preferences, builds a
 * parameter map and subscribes with both a success and an error handler, so the view is told of
 * failures as well as results. Every subscription is added to one shared CompositeSubscription,
 * and destory cancels all pending requests through it.
 */
package com.ixtefen.lr.etc.module.invice;

import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi5Bussiness;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.bean.invice.InviceRequestResultBean;
import com.ixtefen.lr.etc.bean.invice.InviceTitleListBean;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 只作为网络请求，不参与任何页面数据的交互，更不允许做赋值行为
 */
public class InvicePresenter implements InviceModel.IInviceBussiness {

    /**
     * Holds all in-flight requests. RxJava's clear() unsubscribes them but leaves the composite
     * usable for later requests.
     */
    private CompositeSubscription mSubscription;
    private InviceModel.IInviceView viewImpl;

    public InvicePresenter(InviceModel.IInviceView viewImpl) {
        this.viewImpl = viewImpl;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void queryInviceTitle() {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        String companyId = SharePreferenceUtil.getPersonal("loginUserCpyId");

        // With a null or empty token, failure is reported at once and no request is made. The
        // company id is not checked.
        if (TextUtils.isEmpty(token)) {
            viewImpl.onQueryInviceTitle(null, "用户登录信息丢失");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("companyId", companyId);

        Subscription s = LoaderApi5Bussiness.getInstance()
                .queryInviceTItle(map)
                .subscribe(new Action1<ResultCodeDataObj<InviceTitleListBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<InviceTitleListBean> invice) {
                        // Delivers the title list with the marker message "success".
                        viewImpl.onQueryInviceTitle(invice.getData().getInvoiceTitleInfoList(), "success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the view receives a null list with a fixed message, so a
                        // null list signals failure.
                        viewImpl.onQueryInviceTitle(null, "获取公司抬头失败");
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void queryInvice(String inviceTitleId, String listNo,int invoiceType) {
        // Unlike queryInviceTitle, no empty-token check comes before this request.
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("invoiceTitleId", inviceTitleId);
        map.put("listNo", listNo);
        // The title id goes out under the key "invoiceTitleId" and the type under
        // "requestInvoiceType".
        map.put("requestInvoiceType", invoiceType);

        // Any network or parse failure is passed to the view as a failed result with a fixed
        // message.
        Subscription s = LoaderApi5Bussiness.getInstance()
                .requestWaybill(map)
                .subscribe(new Action1<ResultCodeDataObj<InviceRequestResultBean>>() {
                    @Override
                    public void call(ResultCodeDataObj<InviceRequestResultBean> result) {
                        viewImpl.onQueryInviceResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the message is set on this result. Every other field keeps its
                        // default value.
                        ResultCodeDataObj<InviceRequestResultBean> failed = new ResultCodeDataObj<>();
                        failed.setMsg("发票申请失败");
                        viewImpl.onQueryInviceResult(failed);
                    }
                });
        mSubscription.add(s);
    }

    @Override
    public void destory() {
        // Cancels pending requests, so their callbacks no longer reach the view.
        if (mSubscription != null)
            mSubscription.clear();
    }
}
