/*
 * Pairs a bank id with a bank name, both Strings that stay null until set.
 */
package com.ixtefen.lr.etc.bean.sign_bank;

/**
 * 可签约的银行.
 */
public class CustomerBankBean {
    private String id;
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
