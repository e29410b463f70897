/*
 * Runs the recharge-side network work for the toll summary and reports every outcome to an
 * IViewProvider: channel balance lookup, order creation and payment check. Each request first
 * checks that a stored U_TOKEN exists, and its Subscription goes into a CompositeSubscription that
 * onDestroy clears. Calls depend on order: createUserPayOrder records mOrderId on success, and
 * checkPayResult queries only that same id. Checking before any order exists, or with an older id
 * after a newer order, reports an error without a request.
 */
package com.ixtefen.lr.etc.module.bond;

import android.dy.util.MathDoubleUtil;
import android.dy.util.SharePreferenceUtil;
import android.text.TextUtils;

import com.ixtefen.lr.etc.base.api.LoaderApi5Bussiness;
import com.ixtefen.lr.etc.base.api.LoaderApiBankCenter;
import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;
import com.ixtefen.lr.etc.bean.bussiness.UnionPayNewOrder;
import com.ixtefen.lr.etc.bean.bussiness.UnionPayOrderDetail;
import com.ixtefen.lr.etc.bean.common.ResultCodeBankCenterUnionPay;
import com.ixtefen.lr.etc.bean.common.ResultCodeDataObj;
import com.ixtefen.lr.etc.utils.LogUtil;

import java.util.HashMap;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SecurityDepositSummaryRechargeModel implements SecurityDepositySummaryRechargePresenter.IBussinessProvider {
    private SecurityDepositySummaryRechargePresenter.IViewProvider mViewProvider;
    private CompositeSubscription mSubscriptions;
    /**
     * Merchant order id from the last successful createUserPayOrder; checkPayResult verifies only
     * this id.
     */
    private String mOrderId;

    public SecurityDepositSummaryRechargeModel(SecurityDepositySummaryRechargePresenter.IViewProvider viewProvider){
        mViewProvider = viewProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * clear() unsubscribes and drops every tracked request while leaving the composite usable, so
     * new requests can still be added afterwards.
     */
    @Override
    public void onDestroy() {
        if(mSubscriptions != null)mSubscriptions.clear();
    }

    /**
     * Sends the token and companyId. On code 200 only the first entry of channelList goes to the
     * view, and an empty list becomes an error. Any other code forwards the server msg. A thrown
     * error only logs and hides loading, so the view gets no requestError in that case.
     */
    @Override
    public void queryChannelInfo(String companyId) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if(TextUtils.isEmpty(token)){
            mViewProvider.requestError("error","用户登录信息丢失");
            return ;
        }
        HashMap<String,Object> param = new HashMap<>();
        param.put("token",token);
        param.put("companyId",companyId);
        mViewProvider.loadingDialog(true);
        Subscription s = LoaderApi5Bussiness.getInstance().queryChannelInfo(param).subscribe(new Action1<ResultCodeDataObj<ChannelInfoListBean>>() {
            @Override
            public void call(ResultCodeDataObj<ChannelInfoListBean> channelInfoListBeanResultCodeDataObj) {
                mViewProvider.loadingDialog(false);
                if(channelInfoListBeanResultCodeDataObj.getCode()== 200){
                    // 成功
                    LogUtil.d("rendl","Server return OK");
                    if(channelInfoListBeanResultCodeDataObj.getData().getChannelList().size()>0){
                        mViewProvider.queryChannelInfoSuccess(channelInfoListBeanResultCodeDataObj.getData().getChannelList().get(0));
                    }else {
                        mViewProvider.requestError("error","无账户信息");
                    }
                }else {
                    // 业务返回错误
                    LogUtil.d("rendl","Servert return error:"+channelInfoListBeanResultCodeDataObj.getMsg());
                    mViewProvider.requestError("error",channelInfoListBeanResultCodeDataObj.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d("rendl",throwable.getMessage());
                mViewProvider.loadingDialog(false);
            }
        });
        mSubscriptions.add(s);
    }

    /**
     * Checks userId, then amount, then token, each failure reporting requestError before loading
     * is shown. The value from MathDoubleUtil.convertMoneyY2f is sent as a string in
     * originalAmount, and a result of 0 is rejected before any request is made.
     */
    @Override
    public void createUserPayOrder(String userId,String money,int rechargeChannel,String channelNo) {
        LogUtil.d("rendl","用户下单--s2平台充值后:"+userId+" money:"+money+" type"+rechargeChannel);
        if(TextUtils.isEmpty(userId)){
            mViewProvider.requestError("error","用户id为空");
            return ;
        }
        int amount = MathDoubleUtil.convertMoneyY2f(money);
        if(amount==0){
            mViewProvider.requestError("error","充值金额有误");
            return ;
        }
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if(TextUtils.isEmpty(token)){
            mViewProvider.requestError("error","用户登录信息丢失");
            return ;
        }
        mViewProvider.loadingDialog(true);
        HashMap<String,Object> param = new HashMap<>();
        param.put("tradeType","APP");
        param.put("userId",userId);
        param.put("rechargeType",rechargeChannel);
        param.put("accountNo",channelNo);
        param.put("originalAmount",""+amount);
        Subscription s = LoaderApiBankCenter.getInstance().newAppOrder(param)
                .subscribe(new Action1<ResultCodeBankCenterUnionPay<UnionPayNewOrder>>() {
                    @Override
                    public void call(ResultCodeBankCenterUnionPay<UnionPayNewOrder> result) {
                        // Success needs both statusCode "0000" and data errCode "SUCCESS". Either
                        // failing hides loading and reports statusMsg followed by errCode in
                        // brackets, e.g. "msg(CODE)".
                        if(TextUtils.equals("0000",result.getStatusCode())){
                            if(TextUtils.equals("SUCCESS",result.getData().getErrCode())) {
                                // 成功
                                mOrderId = result.getData().getMerOrderId();
                                HashMap<String,Object> param = new HashMap<>();
                                LogUtil.d("rendl","下单结果tn:"+result.getData().getAppPayRequest()+" 订单id:"+mOrderId);
                                param.put("tn",result.getData().getAppPayRequest());
                                param.put("orderId",mOrderId);
                                mViewProvider.payResult(1,param);
                            }else {
                                // 返回错误码
                                mViewProvider.loadingDialog(false);
                                mViewProvider.requestError("error",result.getStatusMsg()+"("+result.getData().getErrCode()+")");
                            }
                        }else {
                            mViewProvider.loadingDialog(false);
                            mViewProvider.requestError("error",result.getStatusMsg()+"("+result.getData().getErrCode()+")");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mViewProvider.loadingDialog(false);
                        mViewProvider.requestError("error","网络异常,通行费充值失败！");
                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * Needs a token and an orderId equal to mOrderId; a null, empty or mismatched id is rejected
     * locally. The query counts as paid only when statusCode is "0000" and the order status is
     * TRADE_SUCCESS, which reaches the view as requestSuccess("PAY_SUCCESS", ...). Other statuses
     * report their statusDesc, and a non-"0000" code reports statusMsg with errCode.
     */
    @Override
    public void checkPayResult(String orderId) {
        String token = SharePreferenceUtil.getPersonal("U_TOKEN");
        if (TextUtils.isEmpty(token)) {
            mViewProvider.requestError("error", "用户登录信息丢失");
            return;
        }
        if((!TextUtils.isEmpty(orderId)) &&TextUtils.equals(orderId,mOrderId)){
            // 勾兑订单状态
            HashMap<String,Object> param = new HashMap<> ();
            param.put("merOrderId",orderId);
            mViewProvider.loadingDialog(true);
            Subscription s = LoaderApiBankCenter.getInstance().queryOrder(param)
                    .subscribe(new Action1<ResultCodeBankCenterUnionPay<UnionPayOrderDetail>>() {
                        @Override
                        public void call(ResultCodeBankCenterUnionPay<UnionPayOrderDetail> result) {
                            mViewProvider.loadingDialog(false);
                            if(TextUtils.equals("0000",result.getStatusCode())){
                                if(TextUtils.equals("TRADE_SUCCESS",result.getData().getStatus())){
                                    mViewProvider.requestSuccess("PAY_SUCCESS","支付成功！");
                                }else {
                                    // 错误提示
                                    mViewProvider.requestError("error","支付订单状态异常:"+result.getData().getStatusDesc());
                                }
                            }else {
                                // 返回错误码
                                mViewProvider.requestError("error",result.getStatusMsg()+"("+result.getData().getErrCode()+")");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mViewProvider.loadingDialog(false);
                            mViewProvider.requestError("error","网络异常,支付失败！");
                        }
                    });
            mSubscriptions.add(s);
        }else {
            mViewProvider.requestError("error","订单号错误,无法验证支付结果");
        }
    }
}
