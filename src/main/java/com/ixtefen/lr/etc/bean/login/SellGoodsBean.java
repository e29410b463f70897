/*
 * Describes one item by id, name and price text, plus a selection flag that starts as false.
 */
package com.ixtefen.lr.etc.bean.login;

/**
 * 一件可售商品(组合); select 只在本地标记当前选择.
 */
public class SellGoodsBean {
    private String id;
    private String name;
    private String price;
    // 本地选中状态
    private boolean select;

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

    /**
     * The price is kept as a String as received, so any arithmetic needs parsing first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
