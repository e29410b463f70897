/*
 * Holds profit-share records as plain getter and setter data. InfoBean only groups ListBean, and
 * each ListBean is one share entry with the payee's name, amount, time and channel, all kept as
 * strings exactly as the setters receive them.
 */
package com.ixtefen.lr.etc.home.mine.bean;

/**
 * 分润记录列表；ListBean 为一条分润。
 */
public class TradeRecordListBean {

    public static class InfoBean {
        public static class ListBean {
            private String realname;  // 姓名
            private String affectMoney;  // 分润金额
            private String add_time;  // 时间
            /**
             * Only "cj" and "tl" are given a meaning. The setter does no check, so any other
             * string, or null, is stored as given.
             */
            private String channel_Type;  // 通道："cj" 极速还款，"tl" 完美还款

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getAffectMoney() {
                return affectMoney;
            }

            public void setAffectMoney(String affectMoney) {
                this.affectMoney = affectMoney;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getChannel_Type() {
                return channel_Type;
            }

            public void setChannel_Type(String channel_Type) {
                this.channel_Type = channel_Type;
            }
        }
    }
}
