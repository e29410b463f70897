/*
 * Carries the three identifiers sent in the notice that confirms a successful activation: the
 * activation order, the card application record and the owning order. All three are strings with
 * plain accessors and no checks, so a field left unset stays null.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 激活成功后确认通知参数封装类
 */
public class ActivateConfirm extends Request {
    //激活订单号
    private String activeOrderId;
    //办卡记录ID
    private String applicationListId;
    //订单号，传入所属的订单号
    private String orderId;

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getApplicationListId() {
        return applicationListId;
    }

    public void setApplicationListId(String applicationListId) {
        this.applicationListId = applicationListId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
