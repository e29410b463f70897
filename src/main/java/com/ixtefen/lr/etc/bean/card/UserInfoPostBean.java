package com.ixtefen.lr.etc.bean.card;

/**
 * 用户/单位信息上传结果.
 */
public class UserInfoPostBean {
    // 业务结果码, "1000000" 为成功
    private String success;
    private String msg;
    private String message;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderId;
        private String activeOrderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getActiveOrderId() {
            return activeOrderId;
        }

        public void setActiveOrderId(String activeOrderId) {
            this.activeOrderId = activeOrderId;
        }
    }
}
