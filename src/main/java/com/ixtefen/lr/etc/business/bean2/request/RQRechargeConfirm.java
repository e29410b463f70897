/*
 * Reports a finished load back to the server. It carries the order pair also sent in
 * RQRechargePay, the card's number, physical number and type, and the two trade sequence numbers.
 * It also carries the before and after balances, the amount, tac and the trade time. Money fields
 * are Strings of fen, unlike the long amounts in RQRechargeOrder and RQRechargePay.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 圈存校验/确认接口参数；金额、余额以分为单位的文本。
 */
public class RQRechargeConfirm extends Request {

    private String orderId;  // 订单Id
    private String localOrderId;  // 本地订单Id
    private String cardNo;  // 卡号
    private String phyCardNum;  // 卡物理号
    /**
     * An int like CardInfo.cardType, whose note gives 22 for stored-value cards and 23 for account
     * cards.
     */
    private int cardType;  // 卡类型
    private String customTradeNo;  // 联机交易序号
    private String rechargeTradeNo;  // 圈存交易序号
    /**
     * Amounts are in fen. A card holding "1000" before a load of "5000" reports "6000" here.
     */
    private String balance;  // 圈存后余额
    private String oldAmount;  // 圈存前余额
    private String amount;  // 充值金额
    /**
     * Sent unchanged as the caller gives it, under the JSON key tac.
     */
    private String tac;
    /**
     * Plain text; no format is enforced here.
     */
    private String tradeTime;  // 交易时间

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

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCustomTradeNo() {
        return customTradeNo;
    }

    public void setCustomTradeNo(String customTradeNo) {
        this.customTradeNo = customTradeNo;
    }

    public String getRechargeTradeNo() {
        return rechargeTradeNo;
    }

    public void setRechargeTradeNo(String rechargeTradeNo) {
        this.rechargeTradeNo = rechargeTradeNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOldAmount() {
        return oldAmount;
    }

    public void setOldAmount(String oldAmount) {
        this.oldAmount = oldAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
