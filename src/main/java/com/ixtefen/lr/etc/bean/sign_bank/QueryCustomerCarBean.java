/*
 * Car record with public fields that can be set directly without setters; only the plate and
 * colour have getters.
 */
package com.ixtefen.lr.etc.bean.sign_bank;

/**
 * 客户名下的一辆车; etcCardNum 为空表示尚未发行 ETC.
 */
public class QueryCustomerCarBean {
    public String carID;
    public String vehiclePlate;
    // 车牌颜色代码
    public String vehiclePlateColor;
    public String etcCardNum;

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public String getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    @Override
    public String toString() {
        // Lists all four fields, and null values print as the text null.
        return "QueryCustomerCarBean{carID=" + carID + ", vehiclePlate=" + vehiclePlate
                + ", vehiclePlateColor=" + vehiclePlateColor + ", etcCardNum=" + etcCardNum + "}";
    }
}
