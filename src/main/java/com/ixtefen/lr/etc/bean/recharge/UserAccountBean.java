package com.ixtefen.lr.etc.bean.recharge;

import java.util.List;

/**
 * 用户的一个总账户, 带其卡账列表; showCard 只在本地标记是否展开卡账.
 */
public class UserAccountBean {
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
    private List<UserAccountCardBean> cards;
    // 本地展开状态
    private boolean showCard;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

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

    public List<UserAccountCardBean> getCards() {
        return cards;
    }

    public void setCards(List<UserAccountCardBean> cards) {
        this.cards = cards;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }
}
