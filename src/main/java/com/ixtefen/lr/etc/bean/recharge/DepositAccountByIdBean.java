/*
 * Account record holding the number, user type, balance, last balance time, identity type and
 * number, holder name and phone, all as Strings. UserAccountBean extends this type, so any field
 * added or renamed here changes that type too.
 */
package com.ixtefen.lr.etc.bean.recharge;

/**
 * 总账户信息.
 */
public class DepositAccountByIdBean {
    private String accountNo;
    // 1 个人, 6 单位
    private String userType;
    // 余额(分)
    private String accountBalance;
    private String lastBalanceTime;
    private String idType;
    private String idNum;
    private String name;
    private String tel;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * The type code is text, so compare it with equals against String codes.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Balance in cents kept as text, so parse it before dividing by 100; for example, "12345"
     * becomes 123.45 in whole units.
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getLastBalanceTime() {
        return lastBalanceTime;
    }

    public void setLastBalanceTime(String lastBalanceTime) {
        this.lastBalanceTime = lastBalanceTime;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
