/*
 * Detection result holding an int code plus an order id and a user id. An unset rc reads 0, which
 * is the existing-user value, so a default object looks like a found user.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 人员检测结果：rc 为 0 表示用户已存在，并带回订单号和用户ID。
 */
public class UserDetection {

    private int rc;  // 检测结果
    private String orderId;  // 订单号
    private String userId;  // 用户ID

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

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
