/*
 * Carries the card number and vehicle plate for the pre-recharge check as two plain strings;
 * neither is validated or defaulted, so an unset one stays null.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 预充值接口参数
 */
public class RQRechargeCardCheck extends Request {
    private String cardNumber;
    private String vehiclePlate;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }
}
