/*
 * Plain holder for the data of a recharge error check: an error type code, an error id, an amount,
 * a local order id and a write command string, with no validation.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

public class RechargeCheckRequest {

    private int errorType;	// 异常类型
    private String errorId;
    /**
     * Kept as a long, unlike the int errorType. Both number fields are 0 when never set, while the
     * String fields are null.
     */
    private long errorAmount;
    private String localOrderId; // 本地订单Id
    private String writeCmd;

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public long getErrorAmount() {
        return errorAmount;
    }

    public void setErrorAmount(long errorAmount) {
        this.errorAmount = errorAmount;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }

    public String getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd) {
        this.writeCmd = writeCmd;
    }
}
