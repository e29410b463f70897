/*
 * Groups the ids returned by a vehicle detection or vehicle upload (activation order, order and
 * card application record) with the nested user and car records. It is a plain holder with no
 * logic, and the nested objects stay null until set.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 车辆检测/车辆信息上传返回：激活订单、办卡记录及已录入的用户和车辆信息。
 */
public class VehicleDetection {

    private String activeOrderId;  // 激活订单号
    private String orderId;  // 订单号
    private String applicationListId;  // 办卡记录ID
    /**
     * UserInfo is Parcelable, so this part can be handed on to another screen by itself.
     */
    private UserInfo userInfo;  // 用户信息
    private CarInfo carInfo;  // 车辆信息

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getApplicationListId() {
        return applicationListId;
    }

    public void setApplicationListId(String applicationListId) {
        this.applicationListId = applicationListId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
