/*
 * Carries the ids from a card-opening flow plus the card number and balance for the
 * confirm-recharge call. Request.toJson builds the JSON through fastjson, which reads the getters,
 * so renaming a getter renames its JSON key.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 开卡后确认充值接口参数
 */
public class ChargeConfirm extends Request {

    private String activeOrderId;  // 激活订单号
    private String applicationListId;  // 办卡记录ID
    private String orderId;  // 订单号
    private String cardNo;  // ETC卡号
    /**
     * A String of fen, so a CardInfo balance of 5000 becomes "5000" here.
     */
    private String balance;  // 卡内余额（分）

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
