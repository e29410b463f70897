/*
 * Signing progress for a customer: a status string plus the business order id and customer id.
 */
package com.ixtefen.lr.etc.bean.sign_bank;

/**
 * 客户签约进度.
 */
public class CustomerIdStateBean {
    // 0 待签合同, 1 待支付, 2 待绑卡, 3 完成
    private String orderStatus;
    private String businessOrderId;
    private String customerId;

    /**
     * The status is text, so compare it with equals against "0" through "3"; an unset status is
     * null, not "0".
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBusinessOrderId() {
        return businessOrderId;
    }

    public void setBusinessOrderId(String businessOrderId) {
        this.businessOrderId = businessOrderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
