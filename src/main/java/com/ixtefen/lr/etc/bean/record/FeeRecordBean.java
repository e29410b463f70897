/*
 * One toll deduction record holding ids, plate, card id, entry and exit times and stations, batch
 * number, fee and invoice status. Month header rows share this type, so code reading fees or
 * stations must first skip header entries by their id.
 */
package com.ixtefen.lr.etc.bean.record;

/**
 * 一条通行扣费记录; 列表中 id 为 "time" 的条目是月份标题.
 */
public class FeeRecordBean {
    private String id;
    private String listNo;
    private String vehPlate;
    private String cardId;
    // yyyy-MM-dd HH:mm:ss
    private String enTime;
    private String enstationName;
    private String exTime;
    private String exstationName;
    private String batchNo;
    // 通行费(分)
    private long fee;
    // 0 可申请发票, 3 已开票
    private int waybillStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public String getVehPlate() {
        return vehPlate;
    }

    public void setVehPlate(String vehPlate) {
        this.vehPlate = vehPlate;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Text timestamp; values in the fixed-width format sort lexically in time order.
     */
    public String getEnTime() {
        return enTime;
    }

    public void setEnTime(String enTime) {
        this.enTime = enTime;
    }

    public String getEnstationName() {
        return enstationName;
    }

    public void setEnstationName(String enstationName) {
        this.enstationName = enstationName;
    }

    /**
     * Exit time in the same text form as the entry time, so the two compare the same way.
     */
    public String getExTime() {
        return exTime;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public String getExstationName() {
        return exstationName;
    }

    public void setExstationName(String exstationName) {
        this.exstationName = exstationName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Fee in cents as a long; divide by 100.0 for display, so 1550 shows as 15.50.
     */
    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    /**
     * An unset status reads 0, which is the invoiceable value, so a record built without this
     * setter looks invoiceable.
     */
    public int getWaybillStatus() {
        return waybillStatus;
    }

    public void setWaybillStatus(int waybillStatus) {
        this.waybillStatus = waybillStatus;
    }
}
