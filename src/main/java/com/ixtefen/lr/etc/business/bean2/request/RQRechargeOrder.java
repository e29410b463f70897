/*
 * Places a recharge pre-order for one card, with the holder's id and the vehicle plate. Several
 * fields share types with CardInfo, including phyCardNum, idType, idNum, and plate color as an
 * int.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 充值预下单接口参数；amount 以分为单位。
 */
public class RQRechargeOrder extends Request {

    private String cardNumber;  // 卡号
    private String phyCardNum;  // 卡物理号
    /**
     * A long count of fen, so 100.00 yuan is 10000. RQRechargeConfirm carries amounts as String
     * instead.
     */
    private long amount;  // 充值金额（分）
    private int idType;  // 证件类型
    private String idNum;  // 证件号码
    /**
     * Same type as CardInfo.plate, and vehiclePlateColor matches CardInfo.plateColor, but the JSON
     * keys here are vehiclePlate and vehiclePlateColor.
     */
    private String vehiclePlate;  // 车牌
    private int vehiclePlateColor;  // 车牌颜色

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public int getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }
}
