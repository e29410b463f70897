/*
 * Carries the state of one remote call: the order identifiers, the address and parameter object
 * used for the request, the raw RemoteResultBean that came back, and the rc, rmsg and writeCmd
 * values. All of these are set and read through plain accessors with no checks.
 * CircleDepositCheckBean and CircleDepositConfirmBean each declare the same first seven fields
 * separately rather than inheriting them. A change to that shared shape therefore has to be made
 * in all three classes.
 */
package com.ixtefen.lr.etc.bean.recharge;

import com.ixtefen.lr.etc.bean.common.RemoteParamsBean;
import com.ixtefen.lr.etc.bean.common.RemoteResultBean;

public class CircleDepositApplyBean {
    //订单号
    private String orderId;
    //远端返回结果
    private String rc;
    private String rmsg;
    //请求远程使用的复制对象
    private RemoteParamsBean remoteParams;
    //请求远程的地址
    private String remoteUrl;
    //远程返回的原始数据
    private RemoteResultBean remoteResult;
    //本地订单号
    private String localOrderId;
    //写卡标志
    private String writeCmd;
    public String getRc() {
        return rc;
    }

    public String getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd) {
        this.writeCmd = writeCmd;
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public RemoteParamsBean getRemoteParams() {
        return remoteParams;
    }

    /**
     * Keeps the caller's RemoteParamsBean reference as is, so later changes made through that
     * reference also show up here.
     */
    public void setRemoteParams(RemoteParamsBean remoteParams) {
        this.remoteParams = remoteParams;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /**
     * Nothing ties the stored result to rc or rmsg. Those two are set on their own, so rc reads
     * null after a remote call unless a caller has copied a value into it.
     */
    public RemoteResultBean getRemoteResult() {
        return remoteResult;
    }

    public void setRemoteResult(RemoteResultBean remoteResult) {
        this.remoteResult = remoteResult;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }
}
