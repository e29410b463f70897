/*
 * Carries the details of one payment order, covering amounts, times, settlement references, card
 * data, merchant name, status and error fields, behind plain getters and setters. getStatusDesc is
 * the one member with logic: it turns the status code into a Chinese description for display. The
 * amounts are ints and everything else is a string stored exactly as given, so no conversion or
 * validation happens anywhere in the class.
 */
package com.ixtefen.lr.etc.bean.bussiness;

public class UnionPayOrderDetail {

    /**
     * The amount fields are int, so an amount never set stays 0 and reads the same as a real zero,
     * and no fractional value can be held.
     */
    private int totalAmount;
    /**
     * Times and dates, like payTime, settleDate and responseTimestamp, stay as text, so callers
     * must parse them and handle whatever format the source supplies.
     */
    private String payTime;
    private String settleDate;
    private String mid;
    private String tid;
    private String cardAttr;
    /**
     * Kept as a string, so leading zeros and long digit runs survive intact, and the value is
     * stored and returned exactly as given.
     */
    private String bankCardNo;
    private String settleRefId;
    /**
     * getStatusDesc reads this value, and it must match one of its codes exactly, including upper
     * case, to get a specific description.
     */
    private String status;
    private String targetOrderId;
    private String targetSys;
    /**
     * The error code and message are plain strings with no link to status, so a caller must check
     * them separately.
     */
    private String errCode;
    private String errMsg;
    private String merName;

    /**
     * This second block of amounts follows the same int rule as totalAmount: absent values read as
     * 0.
     */
    private int buyerCashPayAmt;
    private String connectSys;
    private int invoiceAmount;
    private String billFunds;
    private int receiptAmount;
    private int couponAmount;
    private String targetMid;
    private String billFundsDesc;
    private String targetStatus;
    private String seqId;
    private String merOrderId;
    private int refundAmount;
    private String delegatedFlag;
    private int couponMerchantContribute;
    private String responseTimestamp;
    private int buyerPayAmount;
    private int couponOtherContribute;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public int getBuyerCashPayAmt() {
        return buyerCashPayAmt;
    }

    public void setBuyerCashPayAmt(int buyerCashPayAmt) {
        this.buyerCashPayAmt = buyerCashPayAmt;
    }

    public String getConnectSys() {
        return connectSys;
    }

    public void setConnectSys(String connectSys) {
        this.connectSys = connectSys;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(int invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getBillFunds() {
        return billFunds;
    }

    public void setBillFunds(String billFunds) {
        this.billFunds = billFunds;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(int receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public String getCardAttr() {
        return cardAttr;
    }

    public void setCardAttr(String cardAttr) {
        this.cardAttr = cardAttr;
    }

    public String getTargetOrderId() {
        return targetOrderId;
    }

    public void setTargetOrderId(String targetOrderId) {
        this.targetOrderId = targetOrderId;
    }

    public String getBillFundsDesc() {
        return billFundsDesc;
    }

    public void setBillFundsDesc(String billFundsDesc) {
        this.billFundsDesc = billFundsDesc;
    }

    public String getTargetStatus() {
        return targetStatus;
    }

    public void setTargetStatus(String targetStatus) {
        this.targetStatus = targetStatus;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getTargetSys() {
        return targetSys;
    }

    public void setTargetSys(String targetSys) {
        this.targetSys = targetSys;
    }

    public String getSettleRefId() {
        return settleRefId;
    }

    public void setSettleRefId(String settleRefId) {
        this.settleRefId = settleRefId;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCouponOtherContribute() {
        return couponOtherContribute;
    }

    public void setCouponOtherContribute(int couponOtherContribute) {
        this.couponOtherContribute = couponOtherContribute;
    }

    public int getCouponMerchantContribute() {
        return couponMerchantContribute;
    }

    public void setCouponMerchantContribute(int couponMerchantContribute) {
        this.couponMerchantContribute = couponMerchantContribute;
    }

    public int getBuyerPayAmount() {
        return buyerPayAmount;
    }

    public void setBuyerPayAmount(int buyerPayAmount) {
        this.buyerPayAmount = buyerPayAmount;
    }

    public String getTargetMid() {
        return targetMid;
    }

    public void setTargetMid(String targetMid) {
        this.targetMid = targetMid;
    }

    public String getDelegatedFlag() {
        return delegatedFlag;
    }

    public void setDelegatedFlag(String delegatedFlag) {
        this.delegatedFlag = delegatedFlag;
    }

    public String getResponseTimestamp() {
        return responseTimestamp;
    }

    public void setResponseTimestamp(String responseTimestamp) {
        this.responseTimestamp = responseTimestamp;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * The stored status code is matched against six fixed codes, and each returns a fixed
     * description, for example TRADE_SUCCESS gives 支付成功 and TRADE_CLOSED gives 订单已关闭. Nothing is
     * cached, so each call reflects the current status.
     */
    public String getStatusDesc() {
        // The local variable shadows the field of the same name, and reading through getStatus
        // means a subclass override of getStatus would be used.
        String status = getStatus();
        // A switch on a String throws NullPointerException when the value is null, so status must
        // be set before this is called.
        switch (status){
            case "NEW_ORDER":
                return "新订单未支付";
            case "UNKNOWN":
                return "不明确的订单状态";
            case "TRADE_CLOSED":
                return "订单已关闭";
            case "WAIT_BUYER_PAY":
                return "等待付款";
            case "TRADE_SUCCESS":
                return "支付成功";
            case "TRADE_REFUND":
                return "转入退款流程";
           // Any other code, including a case variant such as "trade_success", lands here and
           // returns 未知状态 followed by the raw value, e.g. status "X" gives 未知状态X.
           default:
               return "未知状态"+getStatus();
        }
    }


}
