/*
 * A channel's id and name, both Strings; this is the element type of the list held by ChannelList.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

/**
 * 渠道（通道）信息：渠道ID与名称。
 */
public class Channel {

    private String channelId;  // 渠道ID
    private String channelName;  // 渠道名称

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
