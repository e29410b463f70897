/*
 * Wraps the IC card number that toJson sends to look up recharge orders for that card.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 圈存订单查询接口参数
 */
public class RQRechargeCheck extends Request {

    private String cardNumber;  // IC卡卡号

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
