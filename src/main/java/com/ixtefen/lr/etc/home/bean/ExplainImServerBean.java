/*
 * A mutable record for one message in the customer service chat: the sender kind in type, a
 * millisecond time, an avatar address and the text. The full constructor sets all four fields at
 * once. The empty constructor leaves type at 0, which the class comment reads as a service reply.
 */
package com.ixtefen.lr.etc.home.bean;

/**
 * 在线客服对话中的一条消息；type 1 为自己发出，0 为客服回复。
 */
public class ExplainImServerBean {

    private String avatar;  // 头像地址
    private String content;  // 消息内容
    private long time;  // 时间（毫秒）
    private int type;  // 1：自己，0：客服

    public ExplainImServerBean() {
    }

    public ExplainImServerBean(String avatar, String content, long time, int type) {
        this.avatar = avatar;
        this.content = content;
        this.time = time;
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
