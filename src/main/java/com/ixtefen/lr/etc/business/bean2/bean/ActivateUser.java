/*
 * Holds an order id and a user id as two separate Strings; either can be null while the other is
 * set, so check each before use.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 用户开户（个人/企业）返回的订单号和用户ID。
 */
public class ActivateUser {

    private String orderId;  // 订单号
    private String userId;  // 用户ID

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
