/*
 * Asks whether a user with the given id type and number already exists for an activation order.
 * The three fields match, in order, the parameters of UserInformationContract.Presenter.checkUser.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 人员检测接口参数
 */
public class RQUserDetection extends Request {

    private String activeOrderId;  // 激活订单号
    private int idType;  // 证件类型
    private String idNum;  // 证件号码

    public String getActiveOrderId() {
        return activeOrderId;
    }

    public void setActiveOrderId(String activeOrderId) {
        this.activeOrderId = activeOrderId;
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
}
