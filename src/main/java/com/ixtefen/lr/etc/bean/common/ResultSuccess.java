package com.ixtefen.lr.etc.bean.common;

/**
 * Response envelope without payload: success "1000000" means OK, msg explains.
 */
public class ResultSuccess {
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
