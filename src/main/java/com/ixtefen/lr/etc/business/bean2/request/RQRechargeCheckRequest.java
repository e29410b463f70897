/*
 * Carries the values for a recharge check: card and terminal identifiers, the card's starting
 * balance, trade numbers, the random number and mac1, the amount and the card type. Numeric values
 * are held as long or int, so an unset one reads as 0 rather than null.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 充值校验接口参数
 */
public class RQRechargeCheckRequest extends Request {
    private String phyCardNum;//物理卡号
    private String terminalNo;//设备号，服务器分配的设备号
    private long beforeBalance;//初始余额
    private String rechargeTradeNo;//圈存交易号
    private String offlineTradeNo;//离线交易号
    /**
     * The random number and mac1 are stored as the strings given; no length or hex check is made.
     */
    private String randNum;
    private String mac1;
    /**
     * For example, a charge of 12.50 yuan is set as 1250.
     */
    private long amount;//充值金额，单位“分”不要小数点
    /**
     * As a primitive int, an unset card type is sent as 0, which cannot be told apart from an
     * explicit 0.
     */
    private  int cardType;//卡类型

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public long getBeforeBalance() {
        return beforeBalance;
    }

    public void setBeforeBalance(long beforeBalance) {
        this.beforeBalance = beforeBalance;
    }

    public  String getRechargeTradeNo() {
        return rechargeTradeNo;
    }

    public void setRechargeTradeNo( String rechargeTradeNo) {
        this.rechargeTradeNo = rechargeTradeNo;
    }

    public String getOfflineTradeNo() {
        return offlineTradeNo;
    }

    public void setOfflineTradeNo(String offlineTradeNo) {
        this.offlineTradeNo = offlineTradeNo;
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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
