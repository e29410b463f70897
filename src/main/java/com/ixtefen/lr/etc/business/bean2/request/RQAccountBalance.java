/*
 * Wraps the one physical card number sent with a balance query; left unset, it stays null.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 请求查询余额参数封装类
 */
public class RQAccountBalance extends Request {
    private String phyCardNum;//物理卡号

    public String getPhyCardNum() {
        return phyCardNum;
    }

    public void setPhyCardNum(String phyCardNum) {
        this.phyCardNum = phyCardNum;
    }
}
