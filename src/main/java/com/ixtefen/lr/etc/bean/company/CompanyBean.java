package com.ixtefen.lr.etc.bean.company;

/**
 * 一个公司(组织)节点.
 */
public class CompanyBean {
    /**
     * Every field is null or zero until set, so an unset companyType reads 0, and only 1 marks the
     * root.
     */
    private String companyId;
    private String companyName;
    // 合作方式, 1 为根节点
    private int companyType;
    private int productType;
    private String contactsPerson;
    private String contactsPhone;
    private String createTime;
    private String companyAddress;
    // 通行费(元)
    private String depositAmount;
    // 预警条数
    private long seriousWarning;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getContactsPerson() {
        return contactsPerson;
    }

    public void setContactsPerson(String contactsPerson) {
        this.contactsPerson = contactsPerson;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * This is text in yuan, unlike the fen-based long amounts in other beans, so parse it before
     * any arithmetic.
     */
    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    /**
     * This is a count, not a flag. 0 means no warnings, and it is also what an unset field reads.
     */
    public long getSeriousWarning() {
        return seriousWarning;
    }

    public void setSeriousWarning(long seriousWarning) {
        this.seriousWarning = seriousWarning;
    }
}
