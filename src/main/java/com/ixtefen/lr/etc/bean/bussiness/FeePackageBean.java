package com.ixtefen.lr.etc.bean.bussiness;

/**
 * 一条预收通行套餐; select 只在本地列表中标记用户的选择.
 */
public class FeePackageBean {
    // 套餐编号, 下单时作为 depositId
    private String idx;
    private String amount;
    private String desc;
    // 1: 可用
    private int isValid;
    // 本地选中状态
    private boolean select;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
