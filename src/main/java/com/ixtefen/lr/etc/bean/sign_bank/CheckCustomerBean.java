/*
 * Holds a customer's id, name, phone and channel id as Strings, each null until set; no field is
 * checked or derived.
 */
package com.ixtefen.lr.etc.bean.sign_bank;

/**
 * 签约客户信息.
 */
public class CheckCustomerBean {
    private String customerId;
    private String name;
    private String tel;
    private String channelId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The channel id is text, like the channelId in Channel, so match the two with equals.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
