/*
 * Pairs a payment type with the relative path of its code image; the path must be joined to a base
 * location before it can be loaded.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 一种支付方式的收款码.
 */
public class SellPayCodeBean {
    // 支付方式
    private String codeType;
    // 收款码图片的相对路径
    private String codeUrl;

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }
}
