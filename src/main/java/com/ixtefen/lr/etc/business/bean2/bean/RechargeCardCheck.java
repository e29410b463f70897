/*
 * Holds a channel name and that channel's balance in cents; for example, 5000 means 50.00, and an
 * unset balance reads 0.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 圈存前卡片检测结果：卡所属渠道及渠道余额（分）。
 */
public class RechargeCardCheck {

    private String channelName;  // 渠道名称
    private long channelBalance;  // 渠道余额（分）

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getChannelBalance() {
        return channelBalance;
    }

    public void setChannelBalance(long channelBalance) {
        this.channelBalance = channelBalance;
    }
}
