/*
 * Upload response made of a textual status, a message and a nested data object holding the stored
 * path. The status is a String, not a boolean, so callers compare text.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 图片上传结果.
 */
public class SellUploadBean {
    // "ok"(忽略大小写) 为成功
    private String success;
    private String msg;
    private DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Null when no data object was set, so check it before reading the path.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload whose only value is the relative path.
     */
    public static class DataBean {
        // 服务器保存的相对路径
        private String relativePath;

        public String getRelativePath() {
            return relativePath;
        }

        public void setRelativePath(String relativePath) {
            this.relativePath = relativePath;
        }
    }
}
