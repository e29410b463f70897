/*
 * A plain holder pairing a Menu value with the label and drawable resource id that MenuAdapter
 * shows for it. The empty constructor leaves menu and name null and icon at zero.
 */
package com.ixtefen.lr.etc.business.main;

/**
 * 主页菜单项：对应的 Menu、显示名称和图标资源。
 */
public class MenuEntity {

    private Menu menu;  // 菜单
    private String name;  // 名称
    private int icon;  // 图标资源id

    public MenuEntity() {
    }

    public MenuEntity(Menu menu, String name, int icon) {
        this.menu = menu;
        this.name = name;
        this.icon = icon;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
