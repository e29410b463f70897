/*
 * Holds an order record made of the server order id, user id and type, order status, rc, rmsg,
 * response address, activeOrderId, carId and writeCmd. All are plain strings with unchecked
 * getters and setters. Its fields match RechargeCheckBean's exactly, plus writeCmd. Each class
 * declares them on its own, so adding or renaming a shared field means editing both classes.
 */
package com.ixtefen.lr.etc.bean.recharge;

public class CircleDepositFixBean {
    //服务器订单号
    private String orderId;
    //用户ID
    private String userId;
    //用户类型
    private String userType;
    //订单状态
    private String orderStatus;
    //服务器返回的错误码
    private String rc;
    private String rmsg;

    //远程请求的响应地址
    private String remoteUrl;

    /**
     * activeOrderId and orderId are separate fields. Setting one never changes the other, so a
     * caller that needs both must set both.
     */
    private String activeOrderId;

    /**
     * carId is a plain string with no format or length check.
     */
    private String carId;
    //通知发卡机写卡的指令
    private String writeCmd;



    /**
     * writeCmd is only stored and returned; nothing here builds, checks or sends the command.
     */
    public String getWriteCmd() {
        return writeCmd;
    }

    public void setWriteCmd(String writeCmd) {
        this.writeCmd = writeCmd;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * orderStatus is free text, so any value, including null or empty, is accepted and returned as
     * set.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
