/*
 * Sends the server order id together with the local order id to check a recharge payment. The same
 * pair appears in RQRechargePay and RQRechargeConfirm.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 充值支付结果校验接口参数
 */
public class RQRechargeCheckPayResult extends Request {

    private String orderId;  // 订单Id
    private String localOrderId;  // 本地订单Id

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }
}
