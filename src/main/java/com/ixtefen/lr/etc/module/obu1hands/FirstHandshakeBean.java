/*
 * Holds one entry's name. The no-argument constructor leaves name null until setName is called.
 */
package com.ixtefen.lr.etc.module.obu1hands;

/**
 * 调试操作列表中的一项，name 为操作名称。
 */
public class FirstHandshakeBean {

    private String name;  // 操作名称

    public FirstHandshakeBean() {
    }

    public FirstHandshakeBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
