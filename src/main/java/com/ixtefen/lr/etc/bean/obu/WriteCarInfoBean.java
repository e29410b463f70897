/*
 * Response holding a String result code, a message and a data object with an order id, file data
 * and a mac. The code is compared as text, and the data object stays null until set.
 */
package com.ixtefen.lr.etc.bean.obu;

/**
 * 写 OBU 文件前服务器返回的写入指令.
 */
public class WriteCarInfoBean {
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

    public static class DataBean {
        private String orderId;
        // 写入数据, 与 mac 拼接成指令
        private String fileData;
        private String mac;

        /**
         * Order id for this write; null until set.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getFileData() {
            return fileData;
        }

        public void setFileData(String fileData) {
            this.fileData = fileData;
        }

        /**
         * Returned as received and null until set, so check both this and fileData before joining
         * them.
         */
        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
