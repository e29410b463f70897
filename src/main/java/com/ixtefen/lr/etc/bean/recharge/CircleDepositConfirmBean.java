/*
 * Carries the state of a remote confirm call with exactly the seven fields shared with
 * CircleDepositApplyBean and CircleDepositCheckBean. These are the order and local order ids,
 * request address, parameter object, raw result, rc and rmsg. There is no writeCmd and no error
 * fields. All fields are mutable, unchecked and null until set.
 */
package com.ixtefen.lr.etc.bean.recharge;

import com.ixtefen.lr.etc.bean.common.RemoteParamsBean;
import com.ixtefen.lr.etc.bean.common.RemoteResultBean;

public class CircleDepositConfirmBean {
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
     * The parameter object is held by reference, so edits made through the caller's copy after
     * this call are seen here too.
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

    public RemoteResultBean getRemoteResult() {
        return remoteResult;
    }

    /**
     * Setting the raw result does not update rc or rmsg; those are filled separately.
     */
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
