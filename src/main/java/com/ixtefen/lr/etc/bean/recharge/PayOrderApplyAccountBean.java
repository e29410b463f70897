/*
 * Holds the data for one payment-order request and its reply. This covers money, listNo,
 * accountNo, lastBalanceTime, the balances before and after, payMethod, rc and rmsg, plus the
 * remote address, the parameter object and the raw RemoteResultBean. Every value is a mutable
 * field behind a plain getter and setter, with no validation, parsing or defaults. Amounts and
 * times therefore travel as text exactly as given. Most of its scalar fields share names with
 * ApplyCardAccountInfoBean, but neither class extends the other, so moving data between them is a
 * field-by-field copy.
 */
package com.ixtefen.lr.etc.bean.recharge;

import com.ixtefen.lr.etc.bean.common.RemoteParamsBean;
import com.ixtefen.lr.etc.bean.common.RemoteResultBean;

public class PayOrderApplyAccountBean {
    //充值金额
    private String money;
    //内部ptid
    private String listNo;
    //PTID
    private String accountNo;
    //最后一条交易的时间
    private String lastBalanceTime;

    //圈存后的余额
    private String afterBalance;

    //支付方式
    private String payMethod;

    //圈存前的余额
    private String beforeBalance;

    //返回码
    private String rc;
    /**
     * rmsg is not derived from rc or from the raw remote result; each is set independently.
     */
    private String rmsg;

    //请求远程使用的复制对象
    private RemoteParamsBean remoteParams;
    //请求远程的地址
    private String remoteUrl;
    //远程返回的原始数据
    private RemoteResultBean remoteResult;

    /**
     * Money is returned as the same text that was stored. Nothing converts, rounds or checks it
     * for a negative or zero value.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getLastBalanceTime() {
        return lastBalanceTime;
    }

    public void setLastBalanceTime(String lastBalanceTime) {
        this.lastBalanceTime = lastBalanceTime;
    }

    public String getAfterBalance() {
        return afterBalance;
    }

    public void setAfterBalance(String afterBalance) {
        this.afterBalance = afterBalance;
    }

    /**
     * payMethod is free text with no list of allowed values. An unknown, empty or null method is
     * kept unchanged.
     */
    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getBeforeBalance() {
        return beforeBalance;
    }

    /**
     * afterBalance is not computed from beforeBalance and money. All three are stored exactly as
     * passed in, and any relation between them is left to the caller.
     */
    public void setBeforeBalance(String beforeBalance) {
        this.beforeBalance = beforeBalance;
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

    public RemoteParamsBean getRemoteParams() {
        return remoteParams;
    }

    /**
     * Stores the caller's reference, so the parameter object is shared rather than copied.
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
     * Setting the raw result leaves rc and rmsg untouched; callers fill those separately.
     */
    public void setRemoteResult(RemoteResultBean remoteResult) {
        this.remoteResult = remoteResult;
    }
}
