/*
 * Defines the contract between the recharge payment screen and its presenter: the presenter
 * requests payment parameters and verifies payment results, and reports each outcome through the
 * matching view callback.
 */
package com.ixtefen.lr.etc.business.recharge;

import com.ixtefen.lr.etc.base.BasePresenter;
import com.ixtefen.lr.etc.base.BaseView;
import com.ixtefen.lr.etc.business.bean2.bean.RechargePay;

public interface RechargePayContract {

    interface View extends BaseView {
        /**获取支付参数成功*/
        void obtainPaymentParametersSucceed(RechargePay rechargePay);

        /**获取支付参数失败*/
        void obtainPaymentParametersFailed(String msg);


        /**支付成功*/
        void paySucceed();

        /**支付失败*/
        void payFailed();

        /**验证支付结果失败*/
        void payVerifyFailed(String msg);
    }


    interface Presenter extends BasePresenter{
        /**发起支付请求*/
        void pay(int payType, long realAmount);

        /**验证支付结果*/
        void payVerify();
    }

}
