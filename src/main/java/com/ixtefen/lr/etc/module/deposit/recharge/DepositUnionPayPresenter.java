/*
 * Defines the contract between the top-up screen and its model: ControllerView receives errors,
 * successes, account data, the created order and loading-state changes, while ControllerModule
 * exposes lookup, order creation, payment check, account credit and teardown.
 */
package com.ixtefen.lr.etc.module.deposit.recharge;

import com.ixtefen.lr.etc.bean.recharge.DepositAccountByIdBean;

import java.util.HashMap;

public interface DepositUnionPayPresenter {
    interface ControllerView{
        void requestError(String code, String msg);
        void requestSuccess(String code, String msg);
        void setAccountNoInfo(DepositAccountByIdBean bean);
        void payResult(int payType, HashMap<String, Object> result);
        void loadingDialog(boolean isShow);
    }
    interface  ControllerModule{
        void onDestroy();
        void checkAccountNoInfo(String accountNo);
        void createPayOrder(String accountNo, String money);
        void checkPayResult(String payOrderId);
        void applySumAccountInfo(String accountNo, int sumMoney);
    }
}
