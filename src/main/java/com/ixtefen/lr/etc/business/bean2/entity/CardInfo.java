/*
 * Holds what one card read yields, as plain fields with no checks or conversion. Several fields
 * have the same types as fields in RQRechargeOrder: phyCardNum, idType, idNum, plate as
 * vehiclePlate, and plateColor as vehiclePlateColor.
 */
package com.ixtefen.lr.etc.business.bean2.entity;

/**
 * 读卡得到的卡片信息：物理号、持卡人、证件、卡号、卡类型/版本、车牌及余额（分）。
 */
public class CardInfo {

    private String physicalNo;  // 卡片物理号
    private String username;  // 持卡人
    private String idNum;  // 证件号码
    private int idType;  // 证件类型
    private String phyCardNum;  // 卡号
    /**
     * Stored as a plain int, so any other number read from a card passes through unchanged.
     * RQRechargeConfirm carries the same kind of int card type.
     */
    private int cardType;  // 卡类型：22 储值卡，23 记账卡
    private int cardVersion;  // 卡版本
    private String plate;  // 车牌
    private int plateColor;  // 车牌颜色
    /**
     * A long count of fen, so 12345 stands for 123.45 yuan. RQRechargeConfirm and ChargeConfirm
     * hold balances as String, so a value from here has to be turned into text to fill those
     * fields.
     */
    private long balance;  // 卡内余额（分）

    public String getPhysicalNo() {
        return physicalNo;
    }

    public void setPhysicalNo(String physicalNo) {
        this.physicalNo = physicalNo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardVersion() {
        return cardVersion;
    }

    public void setCardVersion(int cardVersion) {
        this.cardVersion = cardVersion;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
