/*
 * Declares the contract between the recharge view and its business side: IBussinessProvider starts
 * channel lookup, order creation and payment checks, and reports back only through IViewProvider
 * callbacks such as loadingDialog, requestError, payResult and requestSuccess.
 */
package com.ixtefen.lr.etc.module.bond;

import com.ixtefen.lr.etc.bean.bussiness.ChannelInfoListBean;

import java.util.HashMap;

public interface SecurityDepositySummaryRechargePresenter {
    interface  IViewProvider{
        void loadingDialog(boolean loading);
        void requestError(String code,String errorMsg);
        void queryChannelInfoSuccess(ChannelInfoListBean.ChannelInfo data);
        void payResult(int code,HashMap<String,Object> data);
        void requestSuccess(String code,String msg);
    }

    interface IBussinessProvider{
        void queryChannelInfo(String companyID);//查询通行费账户余额
        void createUserPayOrder(String userId,String money,int rechargeChannel,String channelNo);//用户充值下单
        void checkPayResult(String orderId);//验证支付结果核实订单状态
        void onDestroy();
    }
}
