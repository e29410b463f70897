/*
 * Holds an order-check record made of the server order id, user id and type, order status, rc,
 * rmsg, response address, activeOrderId and carId. All are plain strings with unchecked getters
 * and setters. CircleDepositFixBean declares the same fields plus writeCmd, each class separately,
 * so a shared change must be made in both.
 */
package com.ixtefen.lr.etc.bean.recharge;

public class RechargeCheckBean {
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
     * activeOrderId is independent of orderId; updating one leaves the other as it was.
     */
    private String activeOrderId;

    private String carId;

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
     * Any status string is accepted, including null or empty, and is returned exactly as set.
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

    /**
     * The address is kept as a bare string and is not parsed or checked for format.
     */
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
