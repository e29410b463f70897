/*
 * Holds the result of an account-card query. It keeps rc and rmsg, the request address and
 * parameter object, the raw RemoteResultBean, and a list of UserAccountCardBean entries. Every
 * field is mutable and null until its setter is called, and no method checks or transforms any
 * value.
 */
package com.ixtefen.lr.etc.bean.recharge;

import com.ixtefen.lr.etc.bean.common.RemoteParamsBean;
import com.ixtefen.lr.etc.bean.common.RemoteResultBean;

import java.util.List;

public class QueryAccountCardBean {

    //返回码
    private String rc;

    private String rmsg;

    //请求远程使用的复制对象
    private RemoteParamsBean remoteParams;
    //请求远程的地址
    private String remoteUrl;
    //远程返回的原始数据
    private RemoteResultBean remoteResult;
    //账户用户列表
    private List<UserAccountCardBean> elements;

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

    public RemoteParamsBean getRemoteParams() {
        return remoteParams;
    }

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

    public void setRemoteResult(RemoteResultBean remoteResult) {
        this.remoteResult = remoteResult;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean. The result is null until setElements runs, and an empty list stays empty.
     */
    public List<UserAccountCardBean> getElements() {
        return elements;
    }

    /**
     * Keeps the caller's list reference without checking its entries, so null elements pass
     * through.
     */
    public void setElements(List<UserAccountCardBean> elements) {
        this.elements = elements;
    }
}
