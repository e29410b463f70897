/*
 * Holds a single balance as a long; an unset value reads 0, the same as an empty account.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 卡账户余额查询结果；balance 以分为单位。
 */
public class AccountBalance {

    private long balance;  // 账户余额（分）

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
