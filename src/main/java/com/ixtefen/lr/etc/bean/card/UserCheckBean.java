package com.ixtefen.lr.etc.bean.card;

/**
 * 用户信息检测返回的订单号.
 */
public class UserCheckBean {
    private String activeOrderId;
    private String orderId;

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
