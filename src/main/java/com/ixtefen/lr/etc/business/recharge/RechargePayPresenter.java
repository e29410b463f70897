/*
 * Handles one local order against the payment model. pay sends the order id, amount, pay type and
 * device IP with the stored token, then passes the returned payment parameters to the view.
 * payVerify asks the server for the order's payment result and maps it to paySucceed, payFailed or
 * payVerifyFailed. Both calls add their subscriptions to one CompositeSubscription that onStop
 * clears.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.HttpCallBack;
import com.ixtefen.lr.etc.base.api.model.RechargePayModelImpl;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargeCheckPayResult;
import com.ixtefen.lr.etc.business.bean2.request.RQRechargePay;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;
import com.ixtefen.lr.etc.utils.Utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RechargePayPresenter implements RechargePayContract.Presenter{

    private RechargePayContract.View mView;
    private String mCardNo;
    private String mLocalOrderId;
    /**
     * Null until pay succeeds; then it holds the last payment parameters received.
     */
    private RechargePay rechargePay;
    private RechargePayModelImpl rechargePayModel;
    private CompositeSubscription mSubscriptions;

    public RechargePayPresenter(RechargePayContract.View mView, String mCardNo, String mLocalOrderId) {
        this.mView = mView;
        this.mCardNo = mCardNo;
        this.mLocalOrderId = mLocalOrderId;
        this.rechargePay = null;
        rechargePayModel = new RechargePayModelImpl();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        if(mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void pay(int payType, long realAmount) {
        // An absent token is sent as an empty string.
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        RQRechargePay rqRechargePay = new RQRechargePay();
        rqRechargePay.setLocalOrderId(mLocalOrderId);
        rqRechargePay.setAmount(realAmount);
        rqRechargePay.setPayType(payType);
        rqRechargePay.setIp(Utils.getIPAddress(mView.getContext()));
        Subscription rechargeOrderSubscription =rechargePayModel.rechargePay(token, rqRechargePay,new HttpCallBack<ResultSussDataObj<RechargePay>>(){
            @Override
            public void onSuccess(ResultSussDataObj<RechargePay> result) {
                // Only code "1000000" reaches the view; with any other code no view method is
                // called.
                if(result.getSuccess().equals("1000000")) {
                    rechargePay = result.getData();
                    mView.obtainPaymentParametersSucceed(rechargePay);
                }
            }

            @Override
            public void onFailed(String rCode, String msg) {
                mView.obtainPaymentParametersFailed(msg);
            }
        });
        mSubscriptions.add(rechargeOrderSubscription);
    }

    @Override
    public void payVerify() {
        String token = (String) SharedPreferencesUtil.getParam(mView.getContext(), "token", "");
        RQRechargeCheckPayResult rqRechargeCheckPayResult = new RQRechargeCheckPayResult();
        rqRechargeCheckPayResult.setLocalOrderId(mLocalOrderId);
        Subscription cardsSubscription =rechargePayModel.checkPayResult(token, rqRechargeCheckPayResult,new HttpCallBack<ResultSussDataObj>(){
            @Override
            public void onSuccess(ResultSussDataObj result) {
                // Code "1000019" counts as paid, and every other code the server returns is
                // reported as payFailed. A failed request goes to payVerifyFailed instead, which
                // keeps the activity in verify mode so the user can retry.
                if(result.getSuccess().equals("1000019")) {
                    mView.paySucceed();
                } else {
                    mView.payFailed();
                }
            }

            @Override
            public void onFailed(String rCode, String msg) {
                mView.payVerifyFailed(msg);
            }
        });
        // Stored in the shared composite so that onStop also cancels a pending verification.
        mSubscriptions.add(cardsSubscription);
    }
}
