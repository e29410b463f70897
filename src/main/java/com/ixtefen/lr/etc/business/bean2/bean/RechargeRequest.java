/*
 * Recharge request reply holding the write command, local and remote order ids, and an error group
 * of type, id and amount. The error fields default to 0 and null, so a reply with no error leaves
 * errorType at 0 and errorAmount at 0.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 充值请求返回：写卡指令与订单号；存在异常时带异常类型、Id 和金额。
 */
public class RechargeRequest {

    private String writeCmd;  // 写卡指令
    private String localOrderId;  // 本地订单Id
    private String orderId;  // 订单Id
    private int errorType;  // 异常类型
    private String errorId;
    private long errorAmount;  // 异常金额（分）

    public String getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd) {
        this.writeCmd = writeCmd;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * Null when no error id was set.
     */
    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    /**
     * Amount in cents, so 2500 is 25.00.
     */
    public long getErrorAmount() {
        return errorAmount;
    }

    public void setErrorAmount(long errorAmount) {
        this.errorAmount = errorAmount;
    }
}
