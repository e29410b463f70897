/*
 * Holds one credit-card account record as plain strings: bank name and number, logo, color,
 * statement and repayment dates, amount, codes, merchant number and several is_cj flags, plus a
 * boolean showMore. Every accessor only reads or writes its own field. Nothing is computed,
 * checked or converted, so callers must parse dates and amounts themselves and must handle null.
 */
package com.ixtefen.lr.etc.home.mine.bean;

/**
 * 字段说明：
 * is_cj：该账户信息是否可以修改 no=不允许修改；update=允许修改
 */
public class CreditListInfoBean {
    /**
     * Every string field starts null and stays null until its setter runs, because no constructor
     * fills any of them.
     */
    private String id;
    private String bank_name;
    private String bank_num;
    private String logo;
    private String color;
    private String is_cj;
    private String code;
    private String merchantNo;

    /**
     * Leaves showMore false, which is the default for a boolean field.
     */
    public CreditListInfoBean() {
    }

    /**
     * Sets only showMore. Every string field stays null, so an instance made this way carries no
     * account data.
     */
    public CreditListInfoBean(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Has no initializer, so declaring it after the constructors that assign it changes nothing.
     */
    private boolean showMore;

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

    public String getStatement_date() {
        return statement_date;
    }

    public void setStatement_date(String statement_date) {
        this.statement_date = statement_date;
    }

    public String getRepayment_date() {
        return repayment_date;
    }

    public void setRepayment_date(String repayment_date) {
        this.repayment_date = repayment_date;
    }

    /**
     * The amount is kept as text, so any sum or comparison needs parsing by the caller, and a null
     * or unparseable value is not caught here.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    //statement_date 账单日期
    private String statement_date;
    //repayment_date 还款日期
    private String repayment_date;
    //money 金额
    private String money;

    private String agreeid;

    /**
     * Returns the raw text. The class comment documents "no" and "update", but any other string or
     * null passes through unchecked.
     */
    public String getIs_cj() {
        return is_cj;
    }

    public void setIs_cj(String is_cj) {
        this.is_cj = is_cj;
    }

    public String getAgreeid() {
        return agreeid;
    }

    public void setAgreeid(String agreeid) {
        this.agreeid = agreeid;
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

    private String cj_type;
    public String getCj_type() {
        return cj_type;
    }

    public void setCj_type(String cj_type) {
        this.cj_type = cj_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Like is_cj, these suffixed flags are stored and returned as raw strings. None of them falls
     * back to is_cj when it is null.
     */
    private String is_cj_110002;

    public String getIs_cj_110002() {
        return is_cj_110002;
    }

    public void setIs_cj_110002(String is_cj_110002) {
        this.is_cj_110002 = is_cj_110002;
    }

    private String is_cj_0102;
    private String is_cj_0101;


    public String getIs_cj_0102() {
        return is_cj_0102;
    }

    public void setIs_cj_0102(String is_cj_0102) {
        this.is_cj_0102 = is_cj_0102;
    }

    public String getIs_cj_0101() {
        return is_cj_0101;
    }

    public void setIs_cj_0101(String is_cj_0101) {
        this.is_cj_0101 = is_cj_0101;
    }

    private String is_cj_110003;

    public String getIs_cj_110003() {
        return is_cj_110003;
    }

    public void setIs_cj_110003(String is_cj_110003) {
        this.is_cj_110003 = is_cj_110003;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * Raw string with no check, like the other flags.
     */
    private String is_tl;

    public String getIs_tl() {
        return is_tl;
    }

    public void setIs_tl(String is_tl) {
        this.is_tl = is_tl;
    }
}
