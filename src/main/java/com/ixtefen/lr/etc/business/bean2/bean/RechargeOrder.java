/*
 * Plain holder for a recharge order: order ids, card number, creation time, three amounts and a
 * payable value. It is read and written only through getters and setters, with no validation.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

public class RechargeOrder {

    private String orderId;         // 充值订单Id
    /**
     * serverCharge, allMoney and amount are independent longs. Nothing here computes one from the
     * others, so any total is only as consistent as the values the caller sets.
     */
    private long serverCharge;
    private long allMoney;
    private String localOrderId;    // 充值本地订单Id
    private long amount;            // 充值金额
    private String cardNumber;      // 卡号
    private String createTime;      // 创建时间

    /**
     * An int that is 0 when never set; the class gives no meaning to its values.
     */
    private int payable;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getServerCharge() {
        return serverCharge;
    }

    public void setServerCharge(long serverCharge) {
        this.serverCharge = serverCharge;
    }

    public long getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(long allMoney) {
        this.allMoney = allMoney;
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

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPayable() {
        return payable;
    }

    public void setPayable(int payable) {
        this.payable = payable;
    }
}
