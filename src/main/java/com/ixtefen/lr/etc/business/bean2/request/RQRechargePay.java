/*
 * Pays or deducts for a recharge order identified by the server and local order ids. It carries
 * the amount, the pay method code and the terminal IP.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 充值支付（抵扣）接口参数；amount 以分为单位。
 */
public class RQRechargePay extends Request {

    private String orderId;  // 订单Id
    private String localOrderId;  // 本地订单Id
    /**
     * A long in fen: 50.00 yuan is 5000.
     */
    private long amount;  // 支付金额（分）
    /**
     * An int code sent as is; if never set, it goes out as 0.
     */
    private int payType;  // 支付方式
    private String ip;  // 终端IP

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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
