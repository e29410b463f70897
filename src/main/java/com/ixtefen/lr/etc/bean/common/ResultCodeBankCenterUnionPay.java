package com.ixtefen.lr.etc.bean.common;

/**
 * Response envelope of the bank center (UnionPay) gateway: statusCode "0000" means OK, statusMsg
 * explains, data holds the payload object.
 */
public class ResultCodeBankCenterUnionPay<T> {
    private String statusCode;
    private String statusMsg;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultCodeBankCenterUnionPay{statusCode='" + statusCode + "', statusMsg='" + statusMsg
                + "', data=" + data + "}";
    }
}
