package com.ixtefen.lr.etc.main.entity;

/**
 * 功能入口（首页/我的页的格子）：名称及图标资源；只给名称时不带图标。
 */
public class MineBean {

    private String name;  // 名称
    private int drawId;  // 图标资源id，0 表示无

    public MineBean() {
    }

    public MineBean(String name) {
        this.name = name;
    }

    public MineBean(String name, int drawId) {
        this.name = name;
        this.drawId = drawId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawId() {
        return drawId;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
    }
}
