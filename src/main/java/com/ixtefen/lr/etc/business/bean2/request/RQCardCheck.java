/*
 * Wraps the single ETC card number that toJson sends for a card check.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 读卡检测接口参数
 */
public class RQCardCheck extends Request {

    private String cardNo;  // ETC卡号

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
