/*
 * Holds the parameters of a charge request as ten String fields with matching getters and setters,
 * as a subclass of Request. The order, activation and application IDs tie the charge to an
 * existing order. The card number, trade numbers, random number, mac1 and starting balance carry
 * the card and trade values. Nothing here validates or converts a value, so the caller must fill
 * every field the server needs.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 请求充值接口参数
 */
public class ChargeRequest extends Request {
    private String activeOrderId;//激活订单号
    private String applicationListId;//办卡记录ID
    private String terminalNo;//设备号，服务器分配的设备号
    private String orderId;//订单ID
    private String cardNo;
    /**
     * Both trade numbers are opaque strings passed through untouched; this class never derives one
     * from the other or from orderId.
     */
    private String rechargeTradeNo;
    private String customTradeNo;
    private String randNum;
    private String mac1;
    /**
     * Unlike the long balance in RQRechargeCheckRequest, this balance is a String, so any
     * formatting is the caller's job.
     */
    private String beforeBalance;//初始余额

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

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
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

    public String getRechargeTradeNo() {
        return rechargeTradeNo;
    }

    public void setRechargeTradeNo(String rechargeTradeNo) {
        this.rechargeTradeNo = rechargeTradeNo;
    }

    public String getCustomTradeNo() {
        return customTradeNo;
    }

    public void setCustomTradeNo(String customTradeNo) {
        this.customTradeNo = customTradeNo;
    }

    public String getRandNum() {
        return randNum;
    }

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getBeforeBalance() {
        return beforeBalance;
    }

    public void setBeforeBalance(String beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

}
