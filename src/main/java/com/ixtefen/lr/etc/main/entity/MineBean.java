/*
 * Describes one feature tile as a label and an icon resource id. The one-argument constructor
 * looks the label up in a fixed table of tile names, while the two-argument constructor takes the
 * icon as given. The setters can change either value later without consulting the table.
 */
package com.ixtefen.lr.etc.main.entity;

import com.ixtefen.lr.etc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能入口（首页/我的页的格子）：名称及图标资源；只给名称时按名称取首页功能图标。
 */
public class MineBean {
    /**
     * Filled once when the class loads and only read afterwards. Keys must match tile labels
     * exactly, so a label with an extra space finds no icon.
     */
    private static final Map<String, Integer> TILE_ICONS = new HashMap<>();

    static {
        TILE_ICONS.put("办理ETC", R.mipmap.main_icon2);
        TILE_ICONS.put("卡片激活", R.mipmap.icon_kkcz);
        TILE_ICONS.put("OBU激活", R.mipmap.icon_obujhjl);
        TILE_ICONS.put("充值圈存", R.mipmap.main_icon3);
        TILE_ICONS.put("读卡查询", R.mipmap.main_icon9);
        TILE_ICONS.put("扫一扫", R.mipmap.icon_tgewm);
        TILE_ICONS.put("卡签更换", R.mipmap.icon_zhbd);
        TILE_ICONS.put("注销ETC", R.mipmap.icon_kkjl);
        TILE_ICONS.put("重写车辆", R.mipmap.main_icon5);
        TILE_ICONS.put("推销办卡", R.mipmap.icon_wgzf);
        TILE_ICONS.put("发行设备", R.mipmap.main_icon8);
        TILE_ICONS.put("订单管理", R.mipmap.main_icon4);
        TILE_ICONS.put("公司管理", R.mipmap.icon_zfsz);
        TILE_ICONS.put("车辆管理", R.mipmap.main_icon1);
        TILE_ICONS.put("通行流水", R.mipmap.main_icon7);
        TILE_ICONS.put("通行费缴纳", R.mipmap.icon_bzjjl);
        TILE_ICONS.put("OBU设备", R.mipmap.main_icon6);
        TILE_ICONS.put("黔通ETC卡", R.mipmap.icon_lsjl);
        TILE_ICONS.put("卡片圈存", R.mipmap.icon_sysm);
        TILE_ICONS.put("卡片圈存2", R.mipmap.ic_guanyu);
        TILE_ICONS.put("车队管理", R.mipmap.kefu_tx);
    }

    private String name;  // 名称
    private int drawId;  // 图标资源id，0 表示无

    public MineBean() {
    }

    public MineBean(String name) {
        this.name = name;
        // A name missing from the table maps to 0, so MineBean("foo") gets drawId 0, the "no icon"
        // value. Checking for null first avoids unboxing a null Integer.
        Integer icon = TILE_ICONS.get(name);
        this.drawId = icon == null ? 0 : icon;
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
