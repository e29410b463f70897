package com.ixtefen.lr.etc.bean.common;

/**
 * One choice of a picker list: the text shown and the code sent.
 */
public class IdTypeBean {
    private String name;
    private String code;

    public IdTypeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
