/*
 * Describes one card entry as it appears in QueryAccountCardBean's elements list. It holds card
 * numbers, account number, vehicle plate and plate colour, state, card and account balances, and
 * the last transaction time. Every field is a String with a plain getter and setter and no checks,
 * so values keep whatever form the caller supplied. No field is derived from another.
 */
package com.ixtefen.lr.etc.bean.recharge;

public class UserAccountCardBean {
    //物理卡号
    private String phyCardNum;
    //PTID
    private String accountNo;
    //发行ID
    private String faceCardNum;
    //车牌
    private String vehiclePlate;
    //车牌颜色
    private String vehiclePlateColor;
    //状态
    private String state;
    //卡内余额
    private String cardBalance;
    //账户余额
    private String accountBalance;
    //最后一条交易的时间
    private String lastBalanceTime;

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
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

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public String getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(String vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }

    /**
     * state is free text with no fixed set of values. An unknown, empty or null state is stored
     * and returned unchanged.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The card balance and the account balance are separate strings with no rule linking them. A
     * card balance of "30.00" next to an account balance of "0.00" is kept exactly as set.
     */
    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * The time stays a string and is never parsed, so its format is whatever the caller supplied.
     */
    public String getLastBalanceTime() {
        return lastBalanceTime;
    }

    public void setLastBalanceTime(String lastBalanceTime) {
        this.lastBalanceTime = lastBalanceTime;
    }
}
