/*
 * Wraps Channel entries; the getter returns the same list reference that was set, not a copy.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

import java.util.List;

/**
 * 获取通道列表接口返回的渠道列表；未设置时为 null。
 */
public class ChannelList {

    private List<Channel> channelList;

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }
}
