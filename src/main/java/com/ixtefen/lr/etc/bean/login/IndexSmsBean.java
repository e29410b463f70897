/*
 * Holds one code string, read and written through a getter and setter; null until set.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 短信验证码接口的返回数据.
 */
public class IndexSmsBean {
    private String msmCode;

    public String getMsmCode() {
        return msmCode;
    }

    public void setMsmCode(String msmCode) {
        this.msmCode = msmCode;
    }
}
