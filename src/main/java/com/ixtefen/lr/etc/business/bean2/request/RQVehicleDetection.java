/*
 * Carries a vehicle detection report: the plate text plus an int plate color and an int cost type,
 * with plain accessors.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 车辆检测上报接口参数
 */
public class RQVehicleDetection extends Request {
    private String vehiclePlate;
    /**
     * Both int fields default to 0 when unset, so a report sent without them carries 0.
     */
    private int vehiclePlateColor;
    private int vehicleCostType;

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

    public int getVehicleCostType() {
        return vehicleCostType;
    }

    public void setVehicleCostType(int vehicleCostType) {
        this.vehicleCostType = vehicleCostType;
    }
}
