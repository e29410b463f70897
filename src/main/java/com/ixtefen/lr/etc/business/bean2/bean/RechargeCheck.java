/*
 * Holds a local order id and an amount in cents, so 10000 is 100.00; an unset amount reads 0 and
 * an unset id reads null.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 订单查询结果：未完成的本地订单及其金额（分）。
 */
public class RechargeCheck {

    private String localOrderId;  // 本地订单Id
    private long amount;  // 充值金额（分）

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
}
