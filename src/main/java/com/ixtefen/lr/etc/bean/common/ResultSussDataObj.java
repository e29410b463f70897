package com.ixtefen.lr.etc.bean.common;

/**
 * Response envelope with a string result code: success "1000000" means OK, msg explains, data
 * holds the payload object.
 */
public class ResultSussDataObj<T> {
    private String success;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultSussDataObj{success='" + success + "', msg='" + msg + "', data=" + data + "}";
    }
}
