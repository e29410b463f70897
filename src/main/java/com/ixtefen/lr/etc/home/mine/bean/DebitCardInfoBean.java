/*
 * A mutable record for one linked debit card: an id, bank name, card number, logo address and
 * background color. All are strings kept exactly as received, with no formatting.
 */
package com.ixtefen.lr.etc.home.mine.bean;

/**
 * 储蓄卡信息：银行名称、卡号、图标和卡片底色（如 "#3F8CF4"）。
 */
public class DebitCardInfoBean {

    private String id;
    private String bank_name;  // 银行名称
    /**
     * The number is a string, so long numbers and leading zeros survive. No masking is applied
     * here.
     */
    private String bank_num;  // 银行卡号
    private String logo;  // 银行图标地址
    /**
     * This is a color text. Turning it into a color value is left to the caller.
     */
    private String color;  // 卡片底色

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_num() {
        return bank_num;
    }

    public void setBank_num(String bank_num) {
        this.bank_num = bank_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
