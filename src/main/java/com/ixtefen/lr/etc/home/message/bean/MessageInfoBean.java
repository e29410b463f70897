/*
 * Holds the parsed response for one message or notice: a status string and an InfoBean with title,
 * publish time and content. All are strings with plain accessors and no checks.
 */
package com.ixtefen.lr.etc.home.message.bean;

/**
 * 消息（公告）详情；status 为 "9999" 时 info 有效。
 */
public class MessageInfoBean {

    private String status;
    /**
     * This stays null if never set, so read status first.
     */
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private String title;  // 标题
        private String add_time;  // 发布时间
        /**
         * The content is kept exactly as received. This class neither escapes nor renders it.
         */
        private String content;  // 内容

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
