/*
 * Wraps the landing company id that toJson sends to fetch the channel list.
 */
package com.ixtefen.lr.etc.business.bean2.request;

/**
 * 获取通道列表接口参数
 */
public class RQChannelList extends Request {

    private String groupId;  // 落地公司Id

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
