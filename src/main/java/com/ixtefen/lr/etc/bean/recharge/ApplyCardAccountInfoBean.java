/*
 * Holds one account-and-card record as plain mutable String fields. Each field is read and written
 * only through its own getter and setter, with no checks, conversions or defaults, so every field
 * stays null until set. The fields money, listNo, accountNo, lastBalanceTime, beforeBalance,
 * afterBalance, rc and rmsg also appear under the same names in PayOrderApplyAccountBean. Neither
 * type extends the other, so values must be copied between them field by field.
 */
package com.ixtefen.lr.etc.bean.recharge;

public class ApplyCardAccountInfoBean {
    //内部ptid
    private String listNo;
    //外部ptid
    private String accountNo;

    private String faceCardNum;

    private String lastBalanceTime;

    /**
     * The before, after and account balances are kept as text, so no arithmetic, rounding or range
     * check happens here. A value such as "12.50" comes back exactly as stored, and any parsing or
     * comparison is left to the caller.
     */
    private String afterBalance;

    private String beforeBalance;
    //账户余额
    private String accountBalance;

    /**
     * Money is also plain text, and nothing links it to the balance fields; setting it leaves them
     * unchanged.
     */
    private String money;

    /**
     * rc and rmsg are stored and returned unchanged; the class gives neither value any meaning.
     */
    private String rc;
    private String rmsg;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getFaceCardNum() {
        return faceCardNum;
    }

    public void setFaceCardNum(String faceCardNum) {
        this.faceCardNum = faceCardNum;
    }

    public String getLastBalanceTime() {
        return lastBalanceTime;
    }

    public void setLastBalanceTime(String lastBalanceTime) {
        this.lastBalanceTime = lastBalanceTime;
    }

    public String getAfterBalance() {
        return afterBalance;
    }

    public void setAfterBalance(String afterBalance) {
        this.afterBalance = afterBalance;
    }

    public String getBeforeBalance() {
        return beforeBalance;
    }

    public void setBeforeBalance(String beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }
}
