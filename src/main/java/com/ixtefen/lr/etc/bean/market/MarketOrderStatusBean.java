/*
 * One marketing-order record holding the plate and its colour, creation date, car, customer and
 * order ids, and a progress value with its description. Values are set one at a time through
 * setters, and there is no constructor logic.
 */
package com.ixtefen.lr.etc.bean.market;

/**
 * 一条营销订单, 由订单列表接口返回的 Map 逐项填入.
 */
public class MarketOrderStatusBean {
    private String vehiclePlate;
    // 车牌颜色代码
    private String vehiclePlateColor;
    // yyyy-MM-dd
    private String createTime;
    private String carID;
    private String customerID;
    private String marketOrderID;
    // 办理进度, 按位表示各步骤
    private long appProgress;
    // 进度的文字描述
    private String appProgressDes;

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /**
     * Unlike CompanyCar, the colour code here is a String, so comparing it with an int code needs
     * parsing.
     */
    public String getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(String vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }

    /**
     * Values in the fixed-width year-month-day format sort lexically in date order.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getMarketOrderID() {
        return marketOrderID;
    }

    public void setMarketOrderID(String marketOrderID) {
        this.marketOrderID = marketOrderID;
    }

    /**
     * Each step is one bit, so test a step with a mask, as in (getAppProgress() & mask) != 0; for
     * example, 5 is binary 101, with bits 0 and 2 set.
     */
    public long getAppProgress() {
        return appProgress;
    }

    public void setAppProgress(long appProgress) {
        this.appProgress = appProgress;
    }

    public String getAppProgressDes() {
        return appProgressDes;
    }

    public void setAppProgressDes(String appProgressDes) {
        this.appProgressDes = appProgressDes;
    }
}
