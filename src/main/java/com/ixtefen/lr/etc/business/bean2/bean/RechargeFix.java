/*
 * Plain holder that pairs a local order id and an order id with a write command and a result code
 * and message, through getters and setters with no checks.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

public class RechargeFix {

    private String localOrderId;
    private String orderId;
    private String writeCmd;
    /**
     * rc is 0 when never set, so a caller cannot tell a stored 0 from a missing result.
     */
    private int rc;				//修复结果
    private String rmsg;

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

    public String getWriteCmd()
    {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd)
    {
        this.writeCmd = writeCmd;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }
}
