package com.ixtefen.lr.etc.bean.common;

import java.util.List;

/**
 * Response envelope with a numeric result code: code 200 means OK, msg explains, data holds the
 * payload list.
 */
public class ResultCodeDataAry<T> {
    private int code;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultCodeDataAry{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
