package com.ixtefen.lr.etc.bean.common;

/**
 * Response envelope with a numeric result code: code 200 means OK, msg explains, data holds the
 * payload object.
 */
public class ResultCodeDataObj<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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
        return "ResultCodeDataObj{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
