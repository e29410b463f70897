package com.ixtefen.lr.etc.bean.common;

import java.util.List;

/**
 * Response envelope with a string result code: success "1000000" means OK, msg explains, data
 * holds the payload list.
 */
public class ResultSussDataAry<T> {
    private String success;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultSussDataAry{success='" + success + "', msg='" + msg + "', data=" + data + "}";
    }
}
