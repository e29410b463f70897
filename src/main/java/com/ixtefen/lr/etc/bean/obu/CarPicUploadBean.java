/*
 * Result wrapper for a car picture upload, holding a text result code, a message and a nested data
 * object that carries only an order id; the data object is null until set.
 */
package com.ixtefen.lr.etc.bean.obu;

/**
 * 车辆图片上传结果.
 */
public class CarPicUploadBean {
    // 业务结果码, "1000000" 为成功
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inner payload; the order id is its only value.
     */
    public static class DataBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
