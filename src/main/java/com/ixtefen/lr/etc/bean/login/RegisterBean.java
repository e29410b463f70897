/*
 * Holds a result code and a message; an unset code reads 0, not the success value.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 注册结果.
 */
public class RegisterBean {
    // 200 为成功
    private int code;
    private String msg;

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
}
