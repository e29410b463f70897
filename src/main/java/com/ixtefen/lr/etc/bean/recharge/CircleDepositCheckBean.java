/*
 * Carries the state of a remote check call. It holds the seven fields shared with
 * CircleDepositApplyBean: order and local order ids, request address, parameter object, raw
 * result, rc and rmsg. It adds errorId, errorType, errorAmount, outTradeNo and reqId. Every field
 * is a separately declared, mutable property with a plain getter and setter. There is no
 * validation, no defaults and no link between fields, so each starts as null and holds exactly
 * what was last set.
 */
package com.ixtefen.lr.etc.bean.recharge;

import com.ixtefen.lr.etc.bean.common.RemoteParamsBean;
import com.ixtefen.lr.etc.bean.common.RemoteResultBean;

public class CircleDepositCheckBean {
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

    /**
     * The three error fields are independent strings, and no rule ties one to another. errorAmount
     * is text, so it is never parsed or range-checked here, and an empty or null value is kept as
     * given.
     */
    private String errorId;
    private String errorType;
    private String errorAmount;
    /**
     * outTradeNo is a third order identifier alongside orderId and localOrderId. Setting any one
     * of them never changes the others, so a caller that needs all three must set all three.
     */
    private String outTradeNo;
    //请求ID
    private String reqId;

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorAmount() {
        return errorAmount;
    }

    public void setErrorAmount(String errorAmount) {
        this.errorAmount = errorAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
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

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public RemoteParamsBean getRemoteParams() {
        return remoteParams;
    }

    /**
     * Stores the caller's reference rather than a copy, so the bean and the caller share one
     * RemoteParamsBean instance.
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
     * The raw result is kept whole. rc and rmsg are not filled from it automatically.
     */
    public void setRemoteResult(RemoteResultBean remoteResult) {
        this.remoteResult = remoteResult;
    }
}
