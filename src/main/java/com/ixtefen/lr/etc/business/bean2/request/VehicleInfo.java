/*
 * Holds the vehicle data uploaded for an order: order and user IDs, the plate and its color, cost
 * and vehicle types, load and model text, license and plate image values, discount group, channel,
 * card type and service cycle. Each of its 18 fields has a plain getter and setter with no checks,
 * so strings left unset stay null and ints read as 0.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 车辆信息上传参数
 */
public class VehicleInfo extends Request {
    //激活订单号
    private String activeOrderId;
    //用户ID
    private String userId;
    //订单号，传入所属的订单号
    private String orderId;
    //车牌
    private String vehiclePlate;
    /**
     * The six int fields, from plate color through service cycle, are primitives, so an omitted
     * value cannot be told apart from an explicit 0.
     */
    private int vehiclePlateColor;//车牌颜色
    private int vehicleCostType;//计费类型
    /**
     * Despite its flag-style name this is an int, so its accessors are getIsCommonPlate and
     * setIsCommonPlate rather than an is-prefixed getter.
     */
    private int isCommonPlate;//通行车牌
    private int vehicleType;//车辆类型
    /**
     * The load is a String, not a number, so no unit or range is enforced.
     */
    private String nuclearLoad;//核载
    private String model;//车型
    private String carRemark;//车辆备注
    /**
     * The license image fields and headPic are plain strings passed through as given; nothing here
     * loads or checks the images.
     */
    private String driveLicFront;//行驶证正面图片
    private String driveLicBack;//行驶证副面图片
    /**
     * The discount group and channel IDs are independent strings and stay null unless set.
     */
    private String groupId;//打折车记录id
    private String channelId;//渠道id
    /**
     * This card type is separate from the card type fields in the recharge requests; it is only
     * stored and returned here.
     */
    private int chargeCardType;//卡类型
    private int serviceCycle;//服务周期
    private String headPic;//车辆牌照大图

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getVehicleCostType() {
        return vehicleCostType;
    }

    public void setVehicleCostType(int vehicleCostType) {
        this.vehicleCostType = vehicleCostType;
    }

    public int getIsCommonPlate() {
        return isCommonPlate;
    }

    public void setIsCommonPlate(int isCommonPlate) {
        this.isCommonPlate = isCommonPlate;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getNuclearLoad() {
        return nuclearLoad;
    }

    public void setNuclearLoad(String nuclearLoad) {
        this.nuclearLoad = nuclearLoad;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCarRemark() {
        return carRemark;
    }

    public void setCarRemark(String carRemark) {
        this.carRemark = carRemark;
    }

    public String getDriveLicFront() {
        return driveLicFront;
    }

    public void setDriveLicFront(String driveLicFront) {
        this.driveLicFront = driveLicFront;
    }

    public String getDriveLicBack() {
        return driveLicBack;
    }

    public void setDriveLicBack(String driveLicBack) {
        this.driveLicBack = driveLicBack;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChargeCardType() {
        return chargeCardType;
    }

    public void setChargeCardType(int chargeCardType) {
        this.chargeCardType = chargeCardType;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
