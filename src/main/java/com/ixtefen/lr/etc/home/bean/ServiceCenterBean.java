/*
 * A mutable item in the service center list: title and description text, a drawable resource id
 * for the icon, and a number. The number is kept as a string, so leading zeros and separators
 * survive. All fields start as null or zero.
 */
package com.ixtefen.lr.etc.home.bean;

/**
 * 服务中心的一项：标题、说明、图标资源和号码。
 */
public class ServiceCenterBean {

    private String title;  // 标题
    private String desc;  // 说明
    private int icon;  // 图标资源id
    private String number;  // 号码

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
