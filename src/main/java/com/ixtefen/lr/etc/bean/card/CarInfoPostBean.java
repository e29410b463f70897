package com.ixtefen.lr.etc.bean.card;

/**
 * 车辆信息提交结果.
 */
public class CarInfoPostBean {
    // 业务结果码, "1000000" 为成功
    private String success;
    private String msg;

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
}
