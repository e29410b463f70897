package com.ixtefen.lr.etc.bean.bussiness;

import java.util.List;

/**
 * 通行费账户(渠道)查询结果, 调用方只取列表中的第一个渠道.
 */
public class ChannelInfoListBean {
    private List<ChannelInfo> channelList;

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelInfo> channelList) {
        this.channelList = channelList;
    }

    public static class ChannelInfo {
        private String channelName;
        // 账户余额(元), 小于0表示欠费
        private float balance;
        // 1: 已欠款拉黑
        private int blackValidFlag;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public float getBalance() {
            return balance;
        }

        public void setBalance(float balance) {
            this.balance = balance;
        }

        public int getBlackValidFlag() {
            return blackValidFlag;
        }

        public void setBlackValidFlag(int blackValidFlag) {
            this.blackValidFlag = blackValidFlag;
        }
    }
}
