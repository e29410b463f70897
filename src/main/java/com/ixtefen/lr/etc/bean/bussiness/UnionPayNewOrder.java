package com.ixtefen.lr.etc.bean.bussiness;

/**
 * 银联 APP 下单返回的数据.
 */
public class UnionPayNewOrder {
    // "SUCCESS" 为下单成功
    private String errCode;
    // 商户订单号
    private String merOrderId;
    // 交给银联控件的 tn
    private String appPayRequest;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public String getAppPayRequest() {
        return appPayRequest;
    }

    public void setAppPayRequest(String appPayRequest) {
        this.appPayRequest = appPayRequest;
    }
}
