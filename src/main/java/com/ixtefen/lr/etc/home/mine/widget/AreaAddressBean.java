/*
 * One region (province, city or district) as an id and a name string, stored unchanged by the
 * setters.
 */
package com.ixtefen.lr.etc.home.mine.widget;

/**
 * 省/市/区中的一个地区：id 与名称。
 */
public class AreaAddressBean {

    private String id;  // 地区id
    private String name;  // 地区名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
